// Stand-in for media3 internals: Assertions.checkArgument and Log.w.
package mediautil;

import android.util.Log;

public final class MediaChecks {
    public static void checkArgument(boolean expression) {
        if (!expression) {
            throw new IllegalArgumentException();
        }
    }

    public static void warn(String tag, String message) {
        Log.w(tag, message);
    }
}
