package com.welvovan.cloudpos.aidl.printer;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

/**
 * Stand-in for Newland (welvovan cloudpos) printer SDK interface (device not available): the
 * printer's AIDL interface with the calls NewlandPrintHelper makes. A job is opened, filled and
 * then started; the listener hears how it ended.
 */
public interface AidlPrinter extends IInterface {

    void open() throws RemoteException;

    void printText(List<PrintItemObj> items) throws RemoteException;

    /** align: a PrinterConstant.Align value. */
    void printQrCode(int align, int size, String content) throws RemoteException;

    void start(AidlPrinterListener listener) throws RemoteException;

    abstract class Stub extends Binder implements AidlPrinter {
        private static final String DESCRIPTOR = "com.welvovan.cloudpos.aidl.printer.AidlPrinter";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static AidlPrinter asInterface(IBinder obj) {
            return obj == null ? null : (AidlPrinter) obj.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
