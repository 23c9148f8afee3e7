/*
 * Binds to a separate print service app by its explicit package and class name, keeps the
 * resulting PrinterInterface proxy, and drives it to print a ticket of header rows, an optional
 * centred QR code with hint text, footer rows and a final paper feed. Callers set the listener,
 * call init, wait for onConnected(true, ...), then call printContent; finishPrint drops the proxy
 * and unbinds. The printService field is the only connection state: the service callbacks fill it
 * and finishPrint clears it. Results reach the caller only through PrintListener, and printContent
 * reports only failures.
 */
package com.telvebex.queue.print.shangrui;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import cl.common.extension.StringExt;

import com.telvebex.commonandroidlib.print.entity.RowBlock;
import com.telvebex.queue.R;

import java.util.ArrayList;

import recieptservice.com.recieptservice.PrinterInterface;

/**
 * 尚锐打印辅助
 */
public class ShangruiPrintHelper {
    /**
     * Package and service class that bindService targets directly, so binding is refused when that
     * package is not installed.
     */
    public static final String PackageName = "recieptservice.com.recieptservice";
    public static final String ClassName = "recieptservice.com.recieptservice.service.PrinterService";
    private Context context;
    /**
     * Remote proxy, set in onServiceConnected and cleared by finishPrint; printContent treats null
     * as not connected.
     */
    private PrinterInterface printService;
    private PrintListener printListener;


    public ShangruiPrintHelper(Context context) {
        this.context = context;
    }

    /**
     * Receives the asynchronous outcome of context.bindService on the main thread.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        public void onServiceConnected(ComponentName name,
                                       IBinder service) {
            // A null binder or a failed proxy conversion is ignored, so the listener hears nothing
            // for that connection attempt.
            if (service != null) {
                printService = PrinterInterface.Stub.asInterface(service);
                if (printService != null) {
                    if (printListener != null) {
                        printListener.onConnected(true, printService, StringExt.emptyString());
                    }
                }

            }
        }

        // printService is left as it was, so the listener receives the last proxy together with ok
        // = false.
        public void onServiceDisconnected(ComponentName name) {
            if (printListener != null) {
                printListener.onConnected(false, printService, StringExt.emptyString());
            }
        }

    };

    /**
     * Only starts binding; the connection result arrives later through the listener.
     */
    public void init() {
        bindService();
    }

    public void bindService() {
        boolean isBinded;
        try {
            Intent intent = new Intent();
            intent.setClassName(PackageName, ClassName);
            // BIND_AUTO_CREATE starts the service if it is not running; true only means the
            // request was accepted, and success is signalled later in onServiceConnected.
            isBinded = context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
            if (!isBinded) {
                if (printListener != null) {
                    printListener.onConnected(isBinded, printService, StringExt.emptyString());
                }
            }
        } catch (Exception e) {
            // Any exception while binding, such as a SecurityException, is reported as a failed
            // connection with an empty message.
            if (printListener != null) {
                printListener.onConnected(false, printService, StringExt.emptyString());
            }
        }

    }

    /**
     * 页面退出，释放打印资源
     */
    public void finishPrint() {
        try {
            // Cleared before unbinding so that printContent refuses to print even if unbindService
            // then throws.
            printService = null;
            // unbindService throws IllegalArgumentException when this connection is not
            // registered, for example on a second call or after a failed bind; that exception is
            // swallowed.
            context.unbindService(serviceConnection);
        } catch (Exception e) {

        }
    }

    /**
     * 打印格式化内容
     */
    public void printContent( ArrayList<RowBlock> headerRow, int n, String qrCodeContent, String qrCodeHint, ArrayList<RowBlock> footRow) {
        // Not connected yet or already released: report failure and print nothing.
        if(printService == null){
            if (printListener != null) {
                printListener.onPrintComplete(false, context.getString(R.string.printer_error));
            }
            return;
        }
        try {
            if (headerRow != null) {
                for (RowBlock row : headerRow) {
                    // An empty row becomes one line feed, whatever its width flag.
                    if (row.isEmptyRow()) {
                        printService.nextLine(1);
                        continue;
                    }
                    // The size is set on every row, so no row depends on the one before: 48 for
                    // double-width rows, 24 for the rest.
                    if (row.isDoubleWidth()) {
                        printService.setTextSize(48);
                        printService.printText(row.getContent());
                    } else {
                        printService.setTextSize(24);
                        printService.printText(row.getContent());
                    }
                }
            }
            // Two blank lines separate the header from the QR block or footer.
            printService.nextLine(2);
            //打印二维码
            if (!StringExt.isNullOrTrimEmpty(qrCodeContent)) {
                // Nothing in this method resets the alignment afterwards, so the hint and footer
                // rows are sent with centring still requested.
                setAlignCenter(printService);
                printService.printQRCode(qrCodeContent, 4, 3);
                printService.nextLine(1);
                printService.printText(qrCodeHint);
            }
            printService.nextLine(1);

            //打印footer
            if (footRow != null) {
                for (RowBlock row : footRow) {
                    if (row.isEmptyRow()) {
                        printService.nextLine(1);
                        continue;
                    }
                    if (row.isDoubleWidth()) {
                        printService.setTextSize(48);
                        printService.printText(row.getContent());
                    } else {
                        printService.setTextSize(24);
                        printService.printText(row.getContent());
                    }
                }
            }
            // n extra blank lines after the footer, as chosen by the caller.
            printService.nextLine(n);
        }catch (RemoteException e){
            // A RemoteException from any call skips the remaining calls, so a partly printed
            // ticket is possible, and the generic printer error text is reported.
            if (printListener != null) {
                printListener.onPrintComplete(false, context.getString(R.string.printer_error));
            }
        }
    }

    // 打印机相关方法
    private void setAlignLeft(PrinterInterface printService) throws RemoteException{
        printService.setAlignment(0);
    }


    private void setAlignRight(PrinterInterface printService) throws RemoteException{
        printService.setAlignment(2);
    }


    private void setAlignCenter(PrinterInterface printService) throws RemoteException{
        printService.setAlignment(1);
    }


    /**
     * Should be set before init, otherwise a synchronous bind failure is not heard; a later call
     * replaces the listener.
     */
    public void setPrintListener(PrintListener printListener) {
        this.printListener = printListener;
    }

    /**
     * onConnected reports the bind outcome with the proxy; onPrintComplete carries the failure
     * text from printContent.
     */
    public interface PrintListener {
        void onConnected(boolean ok, PrinterInterface printService, String message);

        void onPrintComplete(boolean ok, String message);
    }

}
