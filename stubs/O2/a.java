// Stand-in for the Google Mobile Ads SDK: InterstitialAd under its shrunk name (a = load, b = show). It fills
// nothing unless a test sets fill; a filled ad shows by closing at once.
package O2;

import android.app.Activity;
import android.content.Context;

public abstract class a {
    /** Set by a test to have the next loads filled. */
    public static boolean fill;

    public static void a(Context context, String adUnitId, C2.e_2 request, b_2 callback) {
        if (fill) {
            callback.d(new com.google.android.gms.internal.ads.I9());
        } else {
            callback.b(new C2.j("No fill."));
        }
    }

    public abstract void b(Activity activity);
}
