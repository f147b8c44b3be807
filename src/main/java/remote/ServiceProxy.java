/*
 * Binds BaseProxy to one descriptor, so every parcel it obtains carries the same interface token.
 */
package remote;

import android.os.IBinder;

import binder.BaseProxy;

public class ServiceProxy extends BaseProxy {
    public static final String DESCRIPTOR = "remote.IRemoteService";

    public ServiceProxy(IBinder remote) {
        super(remote, DESCRIPTOR);
    }
}
