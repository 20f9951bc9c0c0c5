// Stands in for a Play services binder proxy (interface descriptor and remote binder).
package binder;

import android.os.IBinder;

public class BinderProxy {
    public String descriptor;
    public IBinder remote;
}
