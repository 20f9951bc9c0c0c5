// Stands in for media3's Util.SDK_INT.
package mediacommon;

public class MediaUtil {
    public static int SDK_LEVEL;
}
