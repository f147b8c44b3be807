/*
 * A Parcelable that writes only its argument Bundle; describeContents returns 0, meaning it holds
 * no file descriptors.
 */
package requests;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public class RemoteRequest implements Parcelable {
    public final Bundle arguments;

    public RemoteRequest(Bundle arguments) {
        this.arguments = arguments;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeBundle(this.arguments);
    }
}
