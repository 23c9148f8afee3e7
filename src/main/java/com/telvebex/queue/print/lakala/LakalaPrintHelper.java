/*
 * Binds to a device service found through an intent action, takes its printer once the connection
 * callback runs, and prints a receipt made of head rows, an optional bitmap with a centered title,
 * tail rows and trailing line feeds. Callers construct the helper, set a PrintListener, call init
 * or bindService, wait for onConnected with true, call printContent, and unbind with finishPrint.
 * The connection callback fills printService and printerDev, which printContent reads. Both the
 * binding result and the printing result reach the caller only through the listener.
 */
package com.telvebex.queue.print.lakala;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.os.IBinder;
import android.os.RemoteException;

import cl.common.extension.StringExt;

import com.lkl.cloudpos.aidl.AidlDeviceService;
import com.lkl.cloudpos.aidl.printer.AidlPrinter;
import com.lkl.cloudpos.aidl.printer.AidlPrinterListener;
import com.lkl.cloudpos.aidl.printer.PrintItemObj;
import com.telvebex.commonandroidlib.common.CommonUtil;
import com.telvebex.commonandroidlib.print.entity.RowBlock;
import com.telvebex.queue.R;

import java.util.ArrayList;

public class LakalaPrintHelper {
    /**
     * Intent action used when binding; the intent is passed through CommonUtil.getExplicitIntent
     * before bindService.
     */
    public final static String LKL_CLOUDPOS_MID_SERVICE = "lkl_cloudpos_mid_service";

    private PrintListener printListener;

    /**
     * onConnected follows a bind attempt or a disconnect, and its service argument may be null on
     * failure; onPrintComplete carries an empty error on success.
     */
    public interface PrintListener {
        void onConnected(boolean isSuccess, AidlDeviceService service, String error);
        void onPrintComplete(boolean isSuccess, String error);
    }

    private Context context = null;
    private AidlDeviceService printService;
    /**
     * Stays null until onServiceConnected obtains the printer, and printContent refuses to print
     * while it is null.
     */
    private AidlPrinter printerDev;

    public LakalaPrintHelper(Context context) {
        this.context = context;
    }

    /**
     * Binding is asynchronous: a true result only means it has started, and success is reported
     * later from serviceConnection. A false result reports onConnected(false) with an empty error
     * at once, and any exception reports its message.
     */
    public void bindService() {
        try {
            Intent intent = new Intent();

            intent.setAction(LKL_CLOUDPOS_MID_SERVICE);

            Intent explicitIntent = new Intent(CommonUtil.getExplicitIntent(context, intent));

            boolean isSuccess = context.bindService(explicitIntent, serviceConnection, Context.BIND_AUTO_CREATE);

            if(!isSuccess) {
                if (this.printListener != null) {
                    // printService is still null here unless an earlier bind succeeded.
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
     * Any exception from unbinding, such as IllegalArgumentException when nothing is bound, is
     * swallowed.
     */
    public void finishPrint() {
        try {
            printService = null;
            context.unbindService(serviceConnection);
        } catch (Exception ex) {
        }
    }

    /**
     * Sends the receipt as several consecutive print calls that share one item list, cleared after
     * each call, and one AidlPrinterListener. A null head list, bitmap or tail list skips that
     * section, while the line-feed row is always sent.
     */
    public void printContent(ArrayList<RowBlock> arrHeadContents, int enterCnt, Bitmap bitmap, String bitmapTitle, ArrayList<RowBlock> arrTailContents) {
        // Fails at once through the listener when no printer has been obtained, for example before
        // onServiceConnected has run.
        if(printerDev == null) {
            if (this.printListener != null) {
                this.printListener.onPrintComplete(false, context.getString(R.string.printer_error));
            }

            return;
        }

        // The same listener goes to every print call below, and its callbacks arrive over Binder,
        // so onPrintComplete may run off the main thread. With error code 3, the message is the
        // printer_error text followed by "(3)".
        AidlPrinterListener listener = new AidlPrinterListener.Stub() {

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
        };

        try {
            ArrayList<PrintItemObj> printContent = new ArrayList<PrintItemObj>();
            if (arrHeadContents != null) {
                for (RowBlock block : arrHeadContents) {
                    if (block.isDoubleWidth()) {
                        printContent.add(new PrintItemObj(block.getContent(), 24, false, PrintItemObj.ALIGN.LEFT, false, false, 29, 0, 0));
                    } else {
                        printContent.add(new PrintItemObj(block.getContent(), 12));
                    }
                }
            }
            // Clearing after each call lets the same list carry the next section.
            printerDev.printText(printContent, listener);
            printContent.clear();

            if (bitmap != null) {
                String enter = "";
                // The loop runs once, giving a single "\n" spacer above the bitmap.
                for (int i = 0; i < 1; i++) {
                    enter += "\n";
                }
                printContent.add(new PrintItemObj(enter, 24));
                printerDev.printText(printContent, listener);
                printContent.clear();

                printerDev.printBmp(55, 280, 280, bitmap, listener);

                // An empty row separates the bitmap from its centered title.
                printContent.add(new PrintItemObj("", 24));
                printContent.add(new PrintItemObj(bitmapTitle, 12, false, PrintItemObj.ALIGN.CENTER));
                printerDev.printText(printContent, listener);
                printContent.clear();
            }

            if (arrTailContents != null) {
                for (RowBlock block : arrTailContents) {
                    if (block.isDoubleWidth()) {
                        printContent.add(new PrintItemObj(block.getContent(), 24, false, PrintItemObj.ALIGN.LEFT, false, false, 29, 0, 0));
                    } else {
                        printContent.add(new PrintItemObj(block.getContent(), 12));
                    }
                }

                printerDev.printText(printContent, listener);
                printContent.clear();
            }

            String enter = "";
            // With an enterCnt of 3 this builds "\n\n\n"; with zero or a negative count the row is
            // empty.
            for (int i = 0; i < enterCnt; i++) {
                enter += "\n";
            }
            printContent.add(new PrintItemObj(enter, 24));
            printerDev.printText(printContent, listener);
            printContent.clear();
        } catch (RemoteException ex) {
            if (this.printListener != null) {
                this.printListener.onPrintComplete(false, ex.getMessage());
            }
        } catch (Exception ex) {
            if (this.printListener != null) {
                this.printListener.onPrintComplete(false, ex.getMessage());
            }
        }
    }

    public void setPrintListener(PrintListener printListener) {
        this.printListener = printListener;
    }

    /**
     * On connect it converts the binder to AidlDeviceService, asks it for the printer binder, and
     * stores both. A null binder reports nothing at all.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            if(iBinder != null) {
                printService = AidlDeviceService.Stub.asInterface(iBinder);
                try {
                    if (printService != null) {
                        // onConnected(true) is sent only after printerDev is set, so printing can
                        // begin from inside that callback.
                        printerDev = AidlPrinter.Stub.asInterface(printService.getPrinter());

                        if (printListener != null) {
                            printListener.onConnected(true, printService, StringExt.emptyString());
                        }
                    }
                } catch (RemoteException ex) {
                    if (printListener != null) {
                        // printService may already be set here even though the connection is
                        // reported as failed.
                        printListener.onConnected(false, printService, ex.getMessage());
                    }
                } catch (Exception ex) {
                    if (printListener != null) {
                        printListener.onConnected(false, printService, ex.getMessage());
                    }
                }
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            if(printListener != null) {
                printListener.onConnected(false, printService, StringExt.emptyString());
            }
        }
    };
}
