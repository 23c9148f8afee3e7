package standin;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.IBinder;
import android.os.RemoteException;

import com.iposprinter.iposprinterservice.IPosPrinterCallback;
import com.iposprinter.iposprinterservice.IPosPrinterService;
import com.telvebex.queue.print.lakala.LakalaPrintHelper;
import com.telvebex.queue.print.shangrui.ShangruiPrintHelper;
import com.telvebex.queue.print.woyouxinxi.WoyouxinxiPrintHelper;
import com.welvovan.cloudpos.data.PrinterConstant;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowPackageManager;

import recieptservice.com.recieptservice.PrinterInterface;

import woyou.aidlservice.jiuiv5.ICallback;
import woyou.aidlservice.jiuiv5.IWoyouService;

/**
 * Stand-in for the printer devices (iPos, Newland, Woyou, Shangrui, Lakala; no such hardware
 * here): one printer service per device, which appends each print call it receives as a line of
 * ticket text to &lt;device&gt;.txt in the directory named by standin.print.dir (default
 * target/print) and answers as a printer that printed. Alignment and text size are printer
 * settings: they show on the lines they apply to. register hands the services to Robolectric.
 */
public class PrinterDevices {

    private static final String[] ALIGNS = {"left", "center", "right"};

    /**
     * Binds each device's service to the intent its print helper binds; Woyou, Lakala and Newland
     * resolve an action through the package manager first.
     */
    public static void register(Application app) {
        ShadowApplication shadowApp = Shadows.shadowOf(app);
        // Android sends no onServiceDisconnected after an explicit unbind.
        shadowApp.setUnbindServiceCallsOnServiceDisconnected(false);

        String iPosPackage = "com.iposprinter.iposprinterservice";
        shadowApp.setComponentNameAndServiceForBindServiceForIntent(
                new Intent(iPosPackage + ".IPosPrintService").setPackage(iPosPackage),
                new ComponentName(iPosPackage, iPosPackage + ".IPosPrinterService"), new IPosPrinter());

        ComponentName shangrui = new ComponentName(ShangruiPrintHelper.PackageName, ShangruiPrintHelper.ClassName);
        shadowApp.setComponentNameAndServiceForBindServiceForIntent(new Intent().setComponent(shangrui),
                shangrui, new ShangruiPrinter());

        addService(app, WoyouxinxiPrintHelper.WOYOU_AIDLSERVICE_JIUIV5_IWOYOU_SERVICE,
                new ComponentName("woyou.aidlservice.jiuiv5", "woyou.aidlservice.jiuiv5.IWoyouService"), new WoyouPrinter());
        addService(app, LakalaPrintHelper.LKL_CLOUDPOS_MID_SERVICE,
                new ComponentName("com.lkl.cloudpos.mid", "com.lkl.cloudpos.mid.DeviceService"), new LakalaDeviceService());
        addService(app, "nld_cloudpos_device_service",
                new ComponentName("com.newland.cloudpos.service", "com.newland.cloudpos.service.DeviceService"), new NewlandDeviceService());
    }

    private static void addService(Application app, String action, ComponentName component, IBinder service) {
        ShadowPackageManager packageManager = Shadows.shadowOf(app.getPackageManager());
        packageManager.addServiceIfNotPresent(component);
        packageManager.addIntentFilterForService(component, new IntentFilter(action));
        Shadows.shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(action).setComponent(component), component, service);
    }

    /** A device's ticket file, e.g. file("ipos"). */
    public static File file(String device) {
        return new File(System.getProperty("standin.print.dir", "target/print"), device + ".txt");
    }

    /** Newland prints from the helper's own threads, so lines are appended one at a time. */
    private static synchronized void write(String device, String line) throws RemoteException {
        File file = file(device);
        file.getParentFile().mkdirs();
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file, true), StandardCharsets.UTF_8)) {
            writer.write(line + "\n");
        } catch (IOException ex) {
            throw new RemoteException(ex.getMessage());
        }
    }

    /**
     * A text made only of line breaks ("\n", or "\r" on Newland) is a paper feed of that many
     * lines; otherwise its closing line breaks end the printed line.
     */
    private static String text(Object size, int align, String text) {
        String content = text == null ? "" : text;
        String line = content.replaceAll("[\r\n]+$", "");
        if (line.isEmpty() && !content.isEmpty()) {
            return "feed " + content.length();
        }
        return "text size=" + size + " align=" + ALIGNS[align] + ": " + line;
    }

    private static String qr(int size, int align, String data) {
        return "qr size=" + size + " align=" + ALIGNS[align] + ": " + data;
    }

    /** iPos answers each call with onRunResult and the print with "TS PRINTDATA OK!". */
    static class IPosPrinter extends IPosPrinterService.Stub {
        private int align;

        @Override
        public void printSpecifiedTypeText(String text, String typeface, int fontsize, IPosPrinterCallback callback) throws RemoteException {
            write("ipos", text(fontsize, align, text));
            callback.onRunResult(true);
        }

        @Override
        public void setPrinterPrintAlignment(int alignment, IPosPrinterCallback callback) throws RemoteException {
            align = alignment;
            callback.onRunResult(true);
        }

        @Override
        public void printQRCode(String data, int modulesize, int mErrorCorrectionLevel, IPosPrinterCallback callback) throws RemoteException {
            write("ipos", qr(modulesize, align, data));
            callback.onRunResult(true);
        }

        @Override
        public void printerPerformPrint(int feedlines, IPosPrinterCallback callback) throws RemoteException {
            write("ipos", "print feed " + feedlines);
            callback.onReturnString("TS PRINTDATA OK!");
        }
    }

    /** Woyou (Shangmi) answers each call with onRunResult. */
    static class WoyouPrinter extends IWoyouService.Stub {
        private int align;

        @Override
        public void printTextWithFont(String text, String typeface, float fontsize, ICallback callback) throws RemoteException {
            write("woyou", text(Math.round(fontsize), align, text));
            callback.onRunResult(true);
        }

        @Override
        public void setAlignment(int alignment, ICallback callback) throws RemoteException {
            align = alignment;
            callback.onRunResult(true);
        }

        @Override
        public void printQRCode(String data, int modulesize, int errorlevel, ICallback callback) throws RemoteException {
            write("woyou", qr(modulesize, align, data));
            callback.onRunResult(true);
        }
    }

    /** Shangrui prints as told and answers nothing. */
    static class ShangruiPrinter extends PrinterInterface.Stub {
        private float textSize = 24;
        private int   align;

        @Override
        public void printText(String text) throws RemoteException {
            write("shangrui", text(Math.round(textSize), align, text));
        }

        @Override
        public void setTextSize(float textSize) {
            this.textSize = textSize;
        }

        @Override
        public void setAlignment(int alignment) {
            align = alignment;
        }

        @Override
        public void nextLine(int line) throws RemoteException {
            write("shangrui", "feed " + line);
        }

        @Override
        public void printQRCode(String data, int modulesize, int errorlevel) throws RemoteException {
            write("shangrui", qr(modulesize, align, data));
        }
    }

    /** Newland (Xindalu) prints a job on start and then calls onPrintFinish. */
    static class NewlandDeviceService extends com.welvovan.cloudpos.aidl.AidlDeviceService.Stub {
        private final IBinder printer = new com.welvovan.cloudpos.aidl.printer.AidlPrinter.Stub() {
            @Override
            public void open() throws RemoteException {
                write("newland", "open");
            }

            @Override
            public void printText(List<com.welvovan.cloudpos.aidl.printer.PrintItemObj> items) throws RemoteException {
                for (com.welvovan.cloudpos.aidl.printer.PrintItemObj item : items) {
                    String size = item.getFontScale() == PrinterConstant.FontScale.FONTSCALE_DW_DH ? "DW_DH" : "W_H";
                    write("newland", text(size, item.getAlign().ordinal(), item.getText()));
                }
            }

            @Override
            public void printQrCode(int align, int size, String content) throws RemoteException {
                write("newland", qr(size, align, content));
            }

            @Override
            public void start(com.welvovan.cloudpos.aidl.printer.AidlPrinterListener listener) throws RemoteException {
                write("newland", "print");
                listener.onPrintFinish();
            }
        };

        @Override
        public IBinder getPrinter() {
            return printer;
        }
    }

    /** Lakala prints each call as a job and calls onPrintFinish. */
    static class LakalaDeviceService extends com.lkl.cloudpos.aidl.AidlDeviceService.Stub {
        private final IBinder printer = new com.lkl.cloudpos.aidl.printer.AidlPrinter.Stub() {
            @Override
            public void printText(List<com.lkl.cloudpos.aidl.printer.PrintItemObj> items,
                                  com.lkl.cloudpos.aidl.printer.AidlPrinterListener listener) throws RemoteException {
                for (com.lkl.cloudpos.aidl.printer.PrintItemObj item : items) {
                    write("lakala", text(item.getFontSize(), item.getAlign().ordinal(), item.getText()));
                }
                listener.onPrintFinish();
            }

            @Override
            public void printBmp(int offset, int width, int height, Bitmap bitmap,
                                 com.lkl.cloudpos.aidl.printer.AidlPrinterListener listener) throws RemoteException {
                write("lakala", "bitmap offset=" + offset + " size=" + width + "x" + height
                        + " image=" + bitmap.getWidth() + "x" + bitmap.getHeight());
                listener.onPrintFinish();
            }
        };

        @Override
        public IBinder getPrinter() {
            return printer;
        }
    }
}
