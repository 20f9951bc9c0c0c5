// Stand-in for media3 internals: Util (a_2 = SDK_INT, w = track type name).
package p0;

import android.os.Build;

public final class t_2 {
    public static final int a_2 = Build.VERSION.SDK_INT;

    public static String w(int trackType) {
        return String.valueOf(trackType);
    }
}
