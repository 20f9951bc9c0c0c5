package remote;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

// Stub que recebe a chamada remota em onTransact e a encaminha ao RemoteCallback local.
public final class RemoteCallbackStub extends Binder implements IRemoteCallback {

    public final RemoteCallback callback;

    public RemoteCallbackStub(RemoteCallback callback) {
        this.callback = callback;
        attachInterface(this, DESCRIPTOR);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public final boolean onTransact(int code, Parcel data, Parcel reply, int flags)
            throws RemoteException {
        // Call transactions must carry the matching interface token. enforceInterface throws
        // SecurityException otherwise.
        if (code >= FIRST_CALL_TRANSACTION && code <= LAST_CALL_TRANSACTION) {
            data.enforceInterface(DESCRIPTOR);
        }
        // This answers the descriptor query without reading data.
        if (code == INTERFACE_TRANSACTION) {
            reply.writeString(DESCRIPTOR);
            return true;
        }
        // Única transação própria: entrega o tipo e o Bundle opcional ao callback.
        if (code != 1) {
            return super.onTransact(code, data, reply, flags);
        }
        // The parcel layout is an int type, an int flag (0 means no Bundle), then the Bundle. The
        // sender must keep this order.
        int type = data.readInt();
        Bundle bundle = null;
        if (data.readInt() != 0) {
            bundle = Bundle.CREATOR.createFromParcel(data);
        }
        // This runs on a binder thread, not the main thread.
        callback.onCallback(type, bundle);
        return true;
    }
}
