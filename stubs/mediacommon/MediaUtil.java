// Stand-in for media3 internals: Util.SDK_INT and Util.constrainValue.
package mediacommon;

public class MediaUtil {
    public static int SDK_LEVEL;

    public static long clamp(long value, long min, long max) {
        return Math.max(min, Math.min(value, max));
    }
}
