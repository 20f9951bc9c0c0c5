// Stand-in for media3 internals: Assertions and Log (merged).
package p0;

import android.util.Log;

public final class k_2 {
    public static void i(boolean expression) {
        if (!expression) {
            throw new IllegalStateException();
        }
    }

    public static void q(String tag, String message) {
        Log.i(tag, message);
    }

    public static void o(String tag, String message, Throwable error) {
        Log.e(tag, message, error);
    }
}
