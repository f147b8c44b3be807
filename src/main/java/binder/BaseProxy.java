/*
 * Callers take a parcel from obtainParcel, write their arguments after the token, then pass it to
 * transactOneway, which sends it and recycles it. The parcel must not be used after that call.
 */
package binder;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Client side of a remote interface: parcels start with its token, calls go to the remote binder.
 */
public class BaseProxy {
    public final IBinder remote;
    public final String descriptor;

    public BaseProxy(IBinder remote, String descriptor) {
        this.remote = remote;
        this.descriptor = descriptor;
    }

    public Parcel obtainParcel() {
        Parcel parcel = Parcel.obtain();
        parcel.writeInterfaceToken(this.descriptor);
        return parcel;
    }

    // Sends without waiting for a reply, then recycles the parcel.
    public void transactOneway(int code, Parcel parcel) {
        try {
            this.remote.transact(code, parcel, null, IBinder.FLAG_ONEWAY);
        } catch (RemoteException e) {
            // RemoteException is rethrown unchecked, so callers need no throws clause; the finally
            // block still recycles the parcel.
            throw new RuntimeException(e);
        } finally {
            parcel.recycle();
        }
    }
}
