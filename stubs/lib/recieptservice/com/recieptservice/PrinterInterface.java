package recieptservice.com.recieptservice;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Stand-in for Shangrui (recieptservice) printer SDK interface (device not available): the printer
 * service's AIDL interface with the calls ShangruiPrintHelper makes. Service and app share one
 * process here, so Stub hands over the local object and has no cross-process proxy.
 */
public interface PrinterInterface extends IInterface {

    void printText(String text) throws RemoteException;

    void setTextSize(float textSize) throws RemoteException;

    /** alignment: 0 left, 1 centre, 2 right. */
    void setAlignment(int alignment) throws RemoteException;

    void nextLine(int line) throws RemoteException;

    void printQRCode(String data, int modulesize, int errorlevel) throws RemoteException;

    abstract class Stub extends Binder implements PrinterInterface {
        private static final String DESCRIPTOR = "recieptservice.com.recieptservice.PrinterInterface";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static PrinterInterface asInterface(IBinder obj) {
            return obj == null ? null : (PrinterInterface) obj.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
