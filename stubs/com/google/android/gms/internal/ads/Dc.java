// Stand-in for the Google Mobile Ads SDK: RewardedInterstitialAd under its shrunk name (a = load, b = show,
// c.v = the FullScreenContentCallback). It fills nothing unless a test sets fill; a filled ad shows by granting
// the reward and closing.
package com.google.android.gms.internal.ads;

import android.app.Activity;
import android.content.Context;

public class Dc {
    /** Set by a test to have the next loads filled. */
    public static boolean fill;

    public final xc.Callbacks c = new xc.Callbacks();

    public static void a(Context context, String adUnitId, C2.e_2 request, O2.b_2 callback) {
        if (fill) {
            callback.d(new Dc());
        } else {
            callback.b(new C2.j("No fill."));
        }
    }

    public void b(Activity activity, C2.m_2 listener) {
        listener.c();
        if (c.v != null) {
            c.v.a();
        }
    }
}
