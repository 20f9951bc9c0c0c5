// Stands in for Play services' RemoteCall.
package remotecall;

import android.os.RemoteException;

public interface RemoteInvocation {
    void accept(Object client, Object source) throws RemoteException;
}
