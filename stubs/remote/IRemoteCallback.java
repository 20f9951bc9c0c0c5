// Stand-in for androidx.core internals: the IResultReceiver AIDL interface.
package remote;

import android.os.IInterface;

public interface IRemoteCallback extends IInterface {
    String DESCRIPTOR = "android.support.v4.os.IResultReceiver";
}
