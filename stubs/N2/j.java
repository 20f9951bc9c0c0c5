// Stand-in for the Google Mobile Ads SDK: its logger under a shrunk name (d = debug, j / k = errors).
package N2;

import android.util.Log;

public class j {
    public static void d(String message) {
        Log.d("Ads", message);
    }

    public static void j(String message, Throwable error) {
        Log.e("Ads", message, error);
    }

    public static void k(String message, Throwable error) {
        Log.e("Ads", message, error);
    }
}
