/*
 * A Parcelable callback: writing it creates a RemoteCallbackStub on first use and sends that
 * stub's binder. Incoming calls then reach onCallback, which does nothing by default.
 */
package remote;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import parcels.ParcelCreator;

// Callback remoto que tem stub lazy sincronizado e escreve o binder no Parcel.
public class RemoteCallback implements Parcelable {
    public static final Parcelable.Creator<RemoteCallback> CREATOR = new ParcelCreator(9);

    public IRemoteCallback stub;

    public void onCallback(int callbackType, Bundle extras) {
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        synchronized (this) {
            // Under the lock, concurrent writes share one stub.
            if (stub == null) {
                stub = new RemoteCallbackStub(this);
            }
            dest.writeStrongBinder(stub.asBinder());
        }
    }
}
