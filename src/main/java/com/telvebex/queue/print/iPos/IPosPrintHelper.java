/*
 * Drives an iPos printer service through Android service binding. init binds the service and
 * registers a receiver for the service's status broadcasts, printContent sends a ticket as a
 * series of remote calls, and finishPrint unregisters and unbinds. Connection and print results
 * all go to a single PrintListener: onConnected from binding, and onPrintComplete from the print
 * callback, the status receiver or a RemoteException. Set the listener before init so the
 * connection result is not missed, and call printContent only after onConnected reported true,
 * because it uses printService without checking it.
 */
package com.telvebex.queue.print.iPos;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import cl.common.extension.StringExt;

import com.iposprinter.iposprinterservice.IPosPrinterCallback;
import com.iposprinter.iposprinterservice.IPosPrinterService;
import com.telvebex.commonandroidlib.print.entity.RowBlock;
import com.telvebex.queue.R;

import java.util.ArrayList;

/**
 * 智能pos机打印工具
 */
public class IPosPrintHelper {

    /**
     * Null until onServiceConnected gets a non-null binder, and set to null again by finishPrint;
     * onServiceDisconnected leaves it unchanged.
     */
    private IPosPrinterService printService;

    private Context context;
    private ServiceConnection serviceConnection;
    /**
     * Read at each event rather than captured, so setting it later still takes effect; while it is
     * null, events are dropped.
     */
    private PrintListener printListener;
    /**
     * Registered in init and unregistered in finishPrint.
     */
    private BroadcastReceiver printerStatusListener;//服务内置broadcast监听

    /**
     * Created lazily by getPrintCallback and then reused.
     */
    private IPosPrinterCallback printCallback = null;//打印callback


    public IPosPrintHelper(Context context) {
        // These callbacks run later, after bindService has returned, not inside it.
        this.serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceDisconnected(ComponentName name) {
                if (printListener != null) {
                    printListener.onConnected(false,printService, StringExt.emptyString());
                }
            }

            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // A null binder is ignored, so neither printService nor the listener is updated.
                if (service != null) {
                    printService = IPosPrinterService.Stub.asInterface(service);
                    if (printListener != null) {
                        printListener.onConnected(true,printService, StringExt.emptyString());
                    }
                }
            }
        };

        this.printerStatusListener = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (printListener == null)
                    return;
                // A broadcast without an action is reported as a failed print with an empty
                // message.
                if (action == null) {
                    printListener.onPrintComplete(false, StringExt.emptyString());
                    return;
                }
                // Only paper-out and print-head over-temperature report failure, with a localized
                // message; the normal, busy, paper-restored, head-temperature-normal and
                // motor-temperature actions are received but change nothing.
                if (action.equals(PRINTER_NORMAL_ACTION)) {//打印机一切正常，会走回调OnRunResult，不在这里处理
                } else if (action.equals(PRINTER_PAPERLESS_ACTION)) {//缺纸
                    // The context used here is the receiver's parameter, not the field.
                    printListener.onPrintComplete(false, context.getString(R.string.printer_error_no_paper));
                } else if (action.equals(PRINTER_BUSY_ACTION)) {//忙
                } else if (action.equals(PRINTER_PAPEREXISTS_ACTION)) {//缺纸恢复
                } else if (action.equals(PRINTER_THP_HIGHTEMP_ACTION)) {//打印头高温
                    printListener.onPrintComplete(false, context.getString(R.string.printer_error_temp_hight));
                } else if (action.equals(PRINTER_THP_NORMALTEMP_ACTION)) {//打印头恢复
                } else if (action.equals(PRINTER_MOTOR_HIGHTEMP_ACTION)) {//电机高温报警
                }
            }
        };
        this.context = context;
    }

    /**
     * 获取打印回调
     */
    private IPosPrinterCallback getPrintCallback() {
        // One stub is shared by every remote call in printContent and by later prints, so every
        // result arrives through the same listener.
        if (printCallback == null) {
            printCallback = new IPosPrinterCallback.Stub() {
                @Override
                public void onRunResult(boolean isSuccess) throws RemoteException {
                    if (printListener != null) {
                        printListener.onPrintComplete(isSuccess,StringExt.emptyString());
                    }
                }

                @Override
                public void onReturnString(String value) throws RemoteException {
                    // Only this exact string reports success; any other returned string is ignored
                    // rather than treated as a failure.
                    if ("TS PRINTDATA OK!".equals(value)) {
                        if (printListener != null) {
                            printListener.onPrintComplete(true,StringExt.emptyString());
                        }
                    }
                }
            };

        }
        return printCallback;
    }


    /**
     * 绑定打印服务
     */
    public void bindService() {
        try {
            Intent intent = new Intent();
            intent.setPackage("com.iposprinter.iposprinterservice");
            intent.setAction("com.iposprinter.iposprinterservice.IPosPrintService");
            // BIND_AUTO_CREATE starts the service if needed; true only means binding began, and
            // success arrives later through onServiceConnected.
            boolean bindStarted = context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
            // Only a refused bind is reported here, passing false and the current printService,
            // which is null unless an earlier connection set it.
            if (!bindStarted && this.printListener != null) {
                printListener.onConnected(bindStarted, printService, StringExt.emptyString());
            }
        } catch (Exception ex) {
            if (this.printListener != null) {
                // The exception message becomes the listener's msg.
                printListener.onConnected(false, printService, ex.getMessage());
            }
        }
    }

    /**
     * These strings must match both the filter in init and the comparisons in the receiver.
     */
    private static final String PRINTER_NORMAL_ACTION = "com.iposprinter.iposprinterservice.NORMAL_ACTION";
    private static final String PRINTER_PAPERLESS_ACTION = "com.iposprinter.iposprinterservice.PAPERLESS_ACTION";
    private static final String PRINTER_PAPEREXISTS_ACTION = "com.iposprinter.iposprinterservice.PAPEREXISTS_ACTION";
    private static final String PRINTER_THP_HIGHTEMP_ACTION = "com.iposprinter.iposprinterservice.THP_HIGHTEMP_ACTION";
    private static final String PRINTER_THP_NORMALTEMP_ACTION = "com.iposprinter.iposprinterservice.THP_NORMALTEMP_ACTION";
    private static final String PRINTER_MOTOR_HIGHTEMP_ACTION = "com.iposprinter.iposprinterservice.MOTOR_HIGHTEMP_ACTION";
    private static final String PRINTER_BUSY_ACTION = "com.iposprinter.iposprinterservice.BUSY_ACTION";

    /**
     * 初始化
     */
    public void init() {
        //1. 绑定打印服务
        bindService();

        //2. 创建 监听 (打印服务的广播通知)
        IntentFilter printerStatusFilter = new IntentFilter();
        // Every action added here reaches onReceive, including those it ignores.
        printerStatusFilter.addAction(PRINTER_NORMAL_ACTION);//打印机一切正常，会走回调OnRunResult，在这里不处理
        printerStatusFilter.addAction(PRINTER_PAPERLESS_ACTION);//缺纸
        printerStatusFilter.addAction(PRINTER_PAPEREXISTS_ACTION);//缺纸恢复
        printerStatusFilter.addAction(PRINTER_THP_HIGHTEMP_ACTION);//打印头高温
        printerStatusFilter.addAction(PRINTER_THP_NORMALTEMP_ACTION);//打印头恢复
        printerStatusFilter.addAction(PRINTER_MOTOR_HIGHTEMP_ACTION);//电机高温报警
        printerStatusFilter.addAction(PRINTER_BUSY_ACTION);//忙

        //3.注册监听
        context.registerReceiver(printerStatusListener, printerStatusFilter);
    }

    /**
     * 释放打印服务
     */
    public void finishPrint() {
        try {
            // printService is cleared first, so it is null afterwards even if unregistering or
            // unbinding throws; such exceptions are swallowed. The receiver is not registered when
            // init never ran, and the service is still unbound then.
            printService = null;
            try {
                context.unregisterReceiver(printerStatusListener);
            } catch (Exception ex) {
            }
            context.unbindService(serviceConnection);
        } catch (Exception ex) {

        }
    }

    /**
     * 打印内容
     *
     * @param orderInfos     订单信息
     * @param blankLineCount 打印之后，空行数量（供撕纸）
     */
    public void printContent(ArrayList<RowBlock> orderInfos, int blankLineCount,
                             String qrLinkUrl,String qrHint, ArrayList<RowBlock> orderRemark) {
        try {
            //打印订单信息
            if(orderInfos!=null) {
                // Each row is a separate remote call; double-width rows use size 48 and the rest
                // use size 24.
                for (RowBlock item : orderInfos) {
                    if (item.isDoubleWidth()) {
                        //双倍字体
                        printService.printSpecifiedTypeText(item.getContent(), "ST",
                                48, getPrintCallback());
                    } else {
                        //单倍字体
                        printService.printSpecifiedTypeText(item.getContent(), "ST",
                                24, getPrintCallback());
                    }
                }
            }

            //打印二维码
            if(!StringExt.isNullOrTrimEmpty(qrLinkUrl)) {
                //换2行
                String splitStr="";
                // Builds "\n\n", two blank lines between the order rows and the QR code.
                for(int i=0;i<2;i++) {
                    splitStr+="\n";
                }
                printService.printSpecifiedTypeText(splitStr, "ST",
                        24, getPrintCallback());

                //居中打印二维码
                printService.setPrinterPrintAlignment(1, getPrintCallback());
                printService.printQRCode(qrLinkUrl, 10, 1, getPrintCallback());

                //换2行
                splitStr="";
                for(int i=0;i<2;i++) {
                    splitStr+="\n";
                }
                printService.printSpecifiedTypeText(splitStr, "ST",
                        24, getPrintCallback());

                //居中打印二维码备注
                printService.setPrinterPrintAlignment(1,getPrintCallback());
                printService.printSpecifiedTypeText(qrHint, "ST",
                        24, getPrintCallback());
            }

            //打印订单备注
            if(orderRemark!=null) {
                for (RowBlock item : orderRemark) {
                    if (item.isDoubleWidth()) {
                        //双倍字体
                        printService.printSpecifiedTypeText(item.getContent(), "ST",
                                48, getPrintCallback());
                    } else {
                        //单倍字体
                        printService.printSpecifiedTypeText(item.getContent(), "ST",
                                24, getPrintCallback());
                    }
                }
            }

            //走纸 (留出空行供撕纸)
            String splitStr="";
            // For example, blankLineCount 3 builds "\n\n\n"; a count of zero or less leaves the
            // string empty, and it is still sent.
            for(int i=0;i<blankLineCount;i++) {
                splitStr+="\n";
            }
            printService.printSpecifiedTypeText(splitStr, "ST",
                    24, getPrintCallback());

            //出纸
            printService.printerPerformPrint(0, getPrintCallback());

        } catch (RemoteException ex) {
            // A RemoteException skips the remaining calls, including the final one, and is
            // reported as a failed print with its message.
            if (printListener != null) {
                printListener.onPrintComplete(false, ex.getMessage());
            }
        }
    }

    /**
     * Call before init, since the connection result is reported through this listener.
     */
    public void setPrintListener(PrintListener listener) {
        this.printListener = listener;
    }

    public interface PrintListener {
        /**
         * isSuccess is false for service status errors and remote exceptions, with the reason in
         * msg; success carries an empty msg.
         */
        void onPrintComplete(boolean isSuccess,String msg);

        /**
         * msg is empty except when binding threw, when it carries the exception message.
         */
        void onConnected(boolean conntected, IPosPrinterService printService, String msg);
    }
}
