package com.lkl.cloudpos.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Stand-in for Lakala (lkl cloudpos) printer SDK interface (device not available): the device service's AIDL
 * interface, of which LakalaPrintHelper takes only the printer. Service and app share one process here,
 * so Stub hands over the local object and has no cross-process proxy.
 */
public interface AidlDeviceService extends IInterface {

    /** The printer's binder, for AidlPrinter.Stub.asInterface. */
    IBinder getPrinter() throws RemoteException;

    abstract class Stub extends Binder implements AidlDeviceService {
        private static final String DESCRIPTOR = "com.lkl.cloudpos.aidl.AidlDeviceService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static AidlDeviceService asInterface(IBinder obj) {
            return obj == null ? null : (AidlDeviceService) obj.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
