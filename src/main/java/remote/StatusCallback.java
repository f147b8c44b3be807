/*
 * A binder the remote side calls to report a status back into a TaskSource.
 */
package remote;

import android.os.Binder;
import android.os.Parcel;
import android.os.RemoteException;

import tasks.TaskSource;

/**
 * The binder a service calls back. Kind 0: transaction 1 carries an int status that completes
 * source, 0 as success and any other as failure.
 */
public class StatusCallback extends Binder {
    public int kind;
    public TaskSource source;

    public StatusCallback(int kind, TaskSource source) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Other kinds and other codes fall back to Binder's own onTransact.
        if (this.kind != 0 || code != 1)
            return super.onTransact(code, data, reply, flags);
        // Status 7, for example, sets an IllegalStateException whose message names 7.
        int status = data.readInt();
        if (status == 0)
            this.source.setResult(null);
        else
            this.source.setException(new IllegalStateException("Remote call failed with status " + status));
        // Returning true tells the binder that this transaction was handled.
        return true;
    }
}
