/*
 * Binds to a print service located by intent action, keeps its IWoyouService proxy, and prints a
 * ticket as a series of remote calls: header rows, an optional centred QR code with a hint,
 * centred footer rows and n trailing blank lines. Every print call carries one ICallback created
 * per ticket, and its results are forwarded to the PrintListener, so completion and errors arrive
 * asynchronously from the service. The expected order is setPrintListener, init, wait for
 * onConnected(true, ...), printContent, then finishPrint when the page closes. The printService
 * field is the only connection state; the service connection fills it and finishPrint clears it.
 */
package com.telvebex.queue.print.woyouxinxi;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import cl.common.extension.StringExt;

import com.telvebex.commonandroidlib.common.CommonUtil;
import com.telvebex.commonandroidlib.print.entity.RowBlock;
import com.telvebex.queue.R;

import java.util.ArrayList;

import woyou.aidlservice.jiuiv5.ICallback;
import woyou.aidlservice.jiuiv5.IWoyouService;

/**
 * 沃友信息打印辅助类
 */
public class WoyouxinxiPrintHelper {
    /**
     * Action string used to look the service up; it is turned into an explicit intent before
     * binding.
     */
    public static final String WOYOU_AIDLSERVICE_JIUIV5_IWOYOU_SERVICE = "woyou.aidlservice.jiuiv5.IWoyouService";
    private Context context;
    /**
     * Remote proxy; null until onServiceConnected runs and again after finishPrint.
     */
    private IWoyouService printService;
    private PrintListener printListener;


    public WoyouxinxiPrintHelper(Context context) {
        this.context = context;
    }

    /**
     * Connection callbacks pass an empty message, unlike the exception path in bindService.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        public void onServiceConnected(ComponentName name,
                                       IBinder service) {
            // A null binder leaves printService unchanged and notifies nobody.
            if (service != null) {
                printService = IWoyouService.Stub.asInterface(service);
                if (printListener != null) {
                    printListener.onConnected(true, printService, StringExt.emptyString());
                }
            }
        }

        // printService is not cleared here, so the listener gets the last proxy with ok = false.
        public void onServiceDisconnected(ComponentName name) {
            if (printListener != null) {
                printListener.onConnected(false, printService, StringExt.emptyString());
            }
        }

    };

    /**
     * 初始化异步
     */
    public void init() {
        bindService();
    }

    /**
     * 绑定打印服务
     */
    public void bindService() {
        boolean isBinded;
        try {
            Intent intent = new Intent();
            intent.setAction(WOYOU_AIDLSERVICE_JIUIV5_IWOYOU_SERVICE);
            // The intent returned by CommonUtil.getExplicitIntent is copied into a new Intent, and
            // that copy is what gets bound.
            Intent exIntent = new Intent(CommonUtil.getExplicitIntent(context, intent));
            // True only means the bind request was accepted; the proxy arrives later in
            // onServiceConnected.
            isBinded = context.bindService(exIntent, serviceConnection, Context.BIND_AUTO_CREATE);
            if (!isBinded) {
                if (printListener != null) {
                    printListener.onConnected(isBinded, printService, StringExt.emptyString());
                }
            }
        } catch (Exception e) {
            // Any exception while building the intent or binding is reported as not connected,
            // with the exception's own message.
            if (printListener != null) {
                printListener.onConnected(false, printService, e.getMessage());
            }
        }
    }

    /**
     * 页面退出，释放打印资源
     */
    public void finishPrint() {
        try {
            // Cleared first, so printContent refuses to print even if unbindService then throws.
            printService = null;
            // unbindService throws IllegalArgumentException when this connection is not
            // registered, for example on a second call; the exception is swallowed.
            context.unbindService(serviceConnection);
        } catch (Exception e) {
        }
    }

    /**
     * 打印格式化内容
     */
    public void printContent(ArrayList<RowBlock> headerRow, int n, String qrCodeContent, String qrCodeHint, ArrayList<RowBlock> footRow) {
        // Not connected yet, or released by finishPrint.
        if (printService == null) {
            if (printListener != null) {
                printListener.onPrintComplete(false, context.getString(R.string.printer_error));
            }
            return;
        }
        // One callback per ticket, shared by every call below; each result the service reports for
        // any of these calls is passed to the listener, so onPrintComplete may run several times
        // for one ticket.
        ICallback mCallback = new ICallback.Stub() {
            @Override
            public void onRunResult(boolean success) throws RemoteException {
                if (printListener != null) {
                    printListener.onPrintComplete(success, StringExt.emptyString());
                }
            }


            // String results are not used.
            @Override
            public void onReturnString(String result) throws RemoteException {
            }

            @Override
            public void onRaiseException(int code, String msg) throws RemoteException {
                // The text joins the generic error, the service message and its code, e.g. msg
                // "busy" with code 2 gives the printer_error text followed by ":busy(2)".
                if (printListener != null) {
                    printListener.onPrintComplete(false, context.getString(R.string.printer_error) + ":" + msg + "(" + code + ")");
                }
            }
        };
        try {
            //header
            if (headerRow != null) {
                for (RowBlock row : headerRow) {
                    // Empty rows print one newline at size 24 whether or not they are double
                    // width.
                    if (row.isDoubleWidth()) {
                        if (row.isEmptyRow()) {
                            printService.printTextWithFont("\n", "ST", 24, mCallback);
                            continue;
                        }
                        // Double-width rows use size 48 and other rows 24, always with font name
                        // "ST"; header rows set no alignment, so they use whatever alignment the
                        // service currently holds.
                        printService.printTextWithFont(row.getContent(), "ST", 48, mCallback);
                    } else {
                        if (row.isEmptyRow()) {
                            printService.printTextWithFont("\n", "ST", 24, mCallback);
                            continue;
                        }
                        printService.printTextWithFont(row.getContent(), "ST", 24, mCallback);
                    }
                }
            }
            // qrcode
            if (!StringExt.isNullOrTrimEmpty(qrCodeContent)) {
                // The loop builds "\n\n", two blank lines between the header and the code.
                String feedBeforeQr = "";
                for (int i = 0; i < 2; i++) {
                    feedBeforeQr += "\n";
                }
                printService.printTextWithFont(feedBeforeQr, "ST", 24, mCallback);

                // Centres the code; the hint after it is centred again by a separate call.
                printService.setAlignment(1, mCallback);
                //判断长度决定二维码尺寸
                int qrModuleSize = 5;
                if (qrCodeContent.length() < 100)
                    qrModuleSize = 8;
                if (qrCodeContent.length() < 40)
                    qrModuleSize = 10;
                printService.printQRCode(qrCodeContent, qrModuleSize, 1, mCallback);
                String feedAfterQr = "";
                for (int i = 0; i < 2; i++) {
                    feedAfterQr += "\n";
                }
                printService.printTextWithFont(feedAfterQr, "ST", 24, mCallback);
                printService.setAlignment(1, mCallback);
                printService.printTextWithFont(qrCodeHint, "ST", 24, mCallback);
            }

            //footer
            if (footRow != null) {
                for (RowBlock row : footRow) {
                    if (row.isDoubleWidth()) {
                        if (row.isEmptyRow()) {
                            printService.printTextWithFont("\n", "ST", 24, mCallback);
                            continue;
                        }
                        // Each footer row is centred explicitly before it is printed.
                        printService.setAlignment(1, mCallback);
                        printService.printTextWithFont(row.getContent(), "ST", 48, mCallback);
                    } else {
                        if (row.isEmptyRow()) {
                            printService.printTextWithFont("\n", "ST", 24, mCallback);
                            continue;
                        }
                        printService.setAlignment(1, mCallback);
                        printService.printTextWithFont(row.getContent(), "ST", 24, mCallback);
                    }
                }
            }
            // n newlines, e.g. n = 3 gives "\n\n\n"; for n of zero or less an empty string is
            // still sent.
            String trailingFeed = "";
            for (int i = 0; i < n; i++) {
                trailingFeed += "\n";
            }
            printService.printTextWithFont(trailingFeed, "ST", 24, mCallback);
        } catch (RemoteException e) {
            if (printListener != null) {
                // A RemoteException skips the remaining calls, so part of the ticket may already
                // be printed; the listener gets the exception message.
                printListener.onPrintComplete(false, e.getMessage());
            }
        }
    }

    /**
     * 设置打印监听
     */
    public void setPrintListener(PrintListener listener) {
        this.printListener = listener;
    }

    /**
     * onConnected reports the bind outcome; onPrintComplete receives both the service callback
     * results and local failures.
     */
    public interface PrintListener {
        void onConnected(boolean ok, IWoyouService printService, String message);

        void onPrintComplete(boolean ok, String message);
    }

}
