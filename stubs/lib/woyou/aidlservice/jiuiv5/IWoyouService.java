package woyou.aidlservice.jiuiv5;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Stand-in for Woyou (Sunmi) printer SDK interface (device not available): the printer service's
 * AIDL interface with the calls WoyouxinxiPrintHelper makes. Service and app share one process
 * here, so Stub hands over the local object and has no cross-process proxy.
 */
public interface IWoyouService extends IInterface {

    void printTextWithFont(String text, String typeface, float fontsize, ICallback callback) throws RemoteException;

    /** alignment: 0 left, 1 centre, 2 right. */
    void setAlignment(int alignment, ICallback callback) throws RemoteException;

    void printQRCode(String data, int modulesize, int errorlevel, ICallback callback) throws RemoteException;

    abstract class Stub extends Binder implements IWoyouService {
        private static final String DESCRIPTOR = "woyou.aidlservice.jiuiv5.IWoyouService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IWoyouService asInterface(IBinder obj) {
            return obj == null ? null : (IWoyouService) obj.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
