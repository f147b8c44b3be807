/*
 * Wraps the IBinder in a ServiceProxy once, at construction, and q returns that same proxy every
 * time.
 */
package remote;

import android.os.IBinder;

import com.google.android.gms.common.internal.a_2;

/**
 * A client connected to the service behind binder.
 */
public class RemoteClient extends a_2 {
    private final ServiceProxy service;

    public RemoteClient(IBinder binder) {
        this.service = new ServiceProxy(binder);
    }

    @Override
    public Object q() {
        return this.service;
    }
}
