// Stand-in for media3 internals: Util.SDK_INT.
package mediautil;

import android.os.Build;

public final class DeviceSdk {
    public static final int level = Build.VERSION.SDK_INT;
}
