// Stand-in for media3 internals: Util.constrainValue.
package mediacommon;

public final class MediaUtil {
    public static long clamp(long value, long min, long max) {
        return Math.max(min, Math.min(value, max));
    }
}
