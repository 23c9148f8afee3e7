/*
 * Binds to a device service through an intent action, takes its printer when connected, and prints
 * a receipt of head rows, an optional QR code with a title, tail rows and trailing line feeds.
 * Callers set a PrintListener, call init or bindService, wait for onConnected(true), call
 * printContent, and unbind with finishPrint. printContent builds the text items on the calling
 * thread. A worker thread then opens the printer, queues the items and the QR code, and starts the
 * job. When that job ends or fails, printEnter runs a second job with the line feeds, and only
 * that second job reports onPrintComplete.
 */
package com.telvebex.queue.print.newland;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import cl.common.extension.StringExt;

import com.telvebex.commonandroidlib.common.CommonUtil;
import com.welvovan.cloudpos.aidl.AidlDeviceService;
import com.welvovan.cloudpos.aidl.printer.AidlPrinter;
import com.welvovan.cloudpos.aidl.printer.AidlPrinterListener;
import com.welvovan.cloudpos.aidl.printer.PrintItemObj;
import com.welvovan.cloudpos.data.PrinterConstant;
import com.telvebex.commonandroidlib.print.entity.RowBlock;
import com.telvebex.queue.R;

import java.util.ArrayList;

public class NewlandPrintHelper {

    private PrintListener printListener;

    /**
     * onConnected follows a bind attempt or a disconnect, with a possibly null service on failure;
     * onPrintComplete carries an empty error on success.
     */
    public interface PrintListener {
        void onConnected(boolean isSuccess, AidlDeviceService service, String error);
        void onPrintComplete(boolean isSuccess, String error);
    }

    private Context context = null;
    private AidlDeviceService printService;
    private AidlPrinter printerDev;
    private IBinder serviceBinder;

    public NewlandPrintHelper(Context context) {
        this.context = context;
    }

    public void bindService() {
        try {
            // The action name is looked up for the bind, and the intent goes through
            // CommonUtil.getExplicitIntent before binding.
            String serviceType = "nld_cloudpos_device_service";

            Intent intent = new Intent();

            intent.setAction(serviceType);

            // True only means binding has started; the real result arrives in serviceConnection.
            // False reports onConnected(false) with an empty error.
            boolean isSuccess = context.bindService(CommonUtil.getExplicitIntent(context, intent), serviceConnection, Context.BIND_AUTO_CREATE);

            if(!isSuccess) {
                if (this.printListener != null) {
                    this.printListener.onConnected(isSuccess, printService, StringExt.emptyString());
                }
            }
        } catch (Exception ex) {
            if (this.printListener != null) {
                this.printListener.onConnected(false, printService, ex.getMessage());
            }
        }
    }

    public void init() {
        bindService();
    }

    /**
     * Any exception from unbinding, for example when nothing is bound, is swallowed.
     */
    public void finishPrint() {
        try {
            printService = null;
            context.unbindService(serviceConnection);
        } catch (Exception ex) {
        }
    }

    /**
     * Returns at once; all printer calls happen on a new thread. printerDev is not checked here.
     * If it is null, the worker's call throws, the exception is caught, and printEnter's own
     * failure then reaches onPrintComplete(false) with the exception message.
     */
    public void printContent(ArrayList<RowBlock> arrHeadContents, int enterCnt, String qrcode, String qrcodeTitle, ArrayList<RowBlock> arrTailContents) {

        final ArrayList<PrintItemObj> arrCnts = new ArrayList<PrintItemObj>();
        if (arrHeadContents != null) {
            for (RowBlock block : arrHeadContents) {
                // Double-width rows get the doubled font scale and other rows the normal one;
                // every row is left aligned.
                if (block.isDoubleWidth()) {
                    arrCnts.add(new PrintItemObj(block.getContent(), PrinterConstant.FontScale.FONTSCALE_DW_DH, PrinterConstant.FontType.FONTTYPE_N, PrintItemObj.ALIGN.LEFT));
                } else {
                    arrCnts.add(new PrintItemObj(block.getContent(), PrinterConstant.FontScale.FONTSCALE_W_H, PrinterConstant.FontType.FONTTYPE_N, PrintItemObj.ALIGN.LEFT));
                }
            }
        }

        // A null, empty or whitespace-only qrcode skips this title block and printQrCode in the
        // worker, so qrcodeTitle is then ignored.
        if (!StringExt.isNullOrTrimEmpty(qrcode)) {
            String enter = "";
            // Two "\r" characters pad above the title, and the same padding is added below it.
            for (int i = 0; i < 2; i++) {
                enter += "\r";
            }
            arrCnts.add(new PrintItemObj(enter, PrinterConstant.FontScale.FONTSCALE_W_H, PrinterConstant.FontType.FONTTYPE_N, PrintItemObj.ALIGN.LEFT));
            arrCnts.add(new PrintItemObj(qrcodeTitle, PrinterConstant.FontScale.FONTSCALE_W_H, PrinterConstant.FontType.FONTTYPE_N, PrintItemObj.ALIGN.CENTER));

            enter = "";
            for (int i = 0; i < 2; i++) {
                enter += "\r";
            }
            arrCnts.add(new PrintItemObj(enter, PrinterConstant.FontScale.FONTSCALE_W_H, PrinterConstant.FontType.FONTTYPE_N, PrintItemObj.ALIGN.LEFT));
        }

        // The tail rows get their own list because the QR code has to be queued between the two
        // text lists.
        final ArrayList<PrintItemObj> arrCntsTail = new ArrayList<PrintItemObj>();

        if (arrTailContents != null) {
            for (RowBlock block : arrTailContents) {
                if (block.isDoubleWidth()) {
                    arrCntsTail.add(new PrintItemObj(block.getContent(), PrinterConstant.FontScale.FONTSCALE_DW_DH, PrinterConstant.FontType.FONTTYPE_N, PrintItemObj.ALIGN.LEFT));
                } else {
                    arrCntsTail.add(new PrintItemObj(block.getContent(), PrinterConstant.FontScale.FONTSCALE_W_H, PrinterConstant.FontType.FONTTYPE_N, PrintItemObj.ALIGN.LEFT));
                }
            }
        }

        // The trailing line feeds are printed as a separate job once this one ends, whatever its outcome
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                // The worker uses the final lists and the qrcode and enterCnt parameters it has
                // captured. Nothing else touches these local lists after t.start.
                try {
                    printerDev.open();
                    printerDev.printText(arrCnts);
                    if (!StringExt.isNullOrTrimEmpty(qrcode)) {
                        printerDev.printQrCode(PrinterConstant.Align.ALIGN_CENTER, 200, qrcode);
                    }
                    printerDev.printText(arrCntsTail);
                    // Both outcomes of this job lead to printEnter, so this job's error code never
                    // reaches the listener.
                    printerDev.start(new AidlPrinterListener.Stub() {
                        @Override
                        public void onPrintFinish() throws RemoteException {
                            printEnter(enterCnt);
                        }

                        @Override
                        public void onError(int errorCode) throws RemoteException {
                            printEnter(enterCnt);
                        }
                    });
                } catch (RemoteException ex) {
                    // A failure while opening or queuing also falls through to printEnter, so the
                    // caller still gets exactly one report, from the line-feed job.
                    printEnter(enterCnt);
                } catch (Exception ex) {
                    printEnter(enterCnt);
                }
            }
        });

        t.start();
    }

    /**
     * Runs a one-item job of enterCnt "\r" characters on its own thread and is the only place that
     * calls onPrintComplete. With an enterCnt of 4 the item is "\r\r\r\r", and with 0 it is an
     * empty string. It is public, so a caller may also invoke it on its own.
     */
    public void printEnter(int enterCnt) {
        final ArrayList<PrintItemObj> arrCnts = new ArrayList<PrintItemObj>();

        String enter = "";
        for (int i = 0; i < enterCnt; i++) {
            enter += "\r";
        }
        arrCnts.add(new PrintItemObj(enter, PrinterConstant.FontScale.FONTSCALE_W_H, PrinterConstant.FontType.FONTTYPE_N, PrintItemObj.ALIGN.LEFT));

        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    printerDev.open();
                    printerDev.printText(arrCnts);
                    // Success reports an empty error. onError reports the printer_error text plus
                    // the code, for example "(5)". These callbacks and the catch blocks below all
                    // run off the main thread.
                    printerDev.start(new AidlPrinterListener.Stub() {
                        @Override
                        public void onPrintFinish() throws RemoteException {
                            if(printListener != null) {
                                printListener.onPrintComplete(true, StringExt.emptyString());
                            }
                        }

                        @Override
                        public void onError(int errorCode) throws RemoteException {
                            if(printListener != null) {
                                printListener.onPrintComplete(false, context.getString(R.string.printer_error) + "(" + errorCode + ")");
                            }
                        }
                    });
                } catch (RemoteException ex) {
                    // ex.getMessage() can be null, so the error text passed on may be null.
                    if (printListener != null) {
                        printListener.onPrintComplete(false, ex.getMessage());
                    }
                } catch (Exception ex) {
                    if (printListener != null) {
                        printListener.onPrintComplete(false, ex.getMessage());
                    }
                }
            }
        });

        t.start();
    }

    public void setPrintListener(PrintListener printListener) {
        this.printListener = printListener;
    }

    /**
     * On connect it wraps the binder as AidlDeviceService and asks it for the printer, reporting
     * onConnected(true) only once printerDev is set. A null binder or a null service interface
     * reports nothing.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            if(iBinder != null) {

                serviceBinder = iBinder;

                printService = AidlDeviceService.Stub.asInterface(iBinder);

                if (printService != null) {
                    try {
                        printerDev = AidlPrinter.Stub.asInterface(printService.getPrinter());

                        if (printListener != null) {
                            printListener.onConnected(true, printService, StringExt.emptyString());
                        }
                    } catch (RemoteException ex) {
                        if (printListener != null) {
                            printListener.onConnected(false, printService, ex.getMessage());
                        }
                    } catch (Exception ex) {
                        if (printListener != null) {
                            printListener.onConnected(false, printService, ex.getMessage());
                        }
                    }
                }
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            // The loss is reported as a failed connection, and printService and printerDev keep
            // their previous references.
            if(printListener != null) {
                printListener.onConnected(false, printService, StringExt.emptyString());
            }
        }
    };
}
