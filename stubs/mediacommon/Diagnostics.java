// Stands in for media3's Assertions.checkState and Log.w.
package mediacommon;

public class Diagnostics {
    public static void checkState(boolean expression) {
    }

    public static void warn(String tag, String message, Throwable throwable) {
    }
}
