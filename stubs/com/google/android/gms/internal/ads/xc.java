// Stand-in for the Google Mobile Ads SDK: RewardedAd under its shrunk name (a = load, b = show, c.v = the
// FullScreenContentCallback). It fills nothing unless a test sets fill; a filled ad shows by granting the
// reward and closing.
package com.google.android.gms.internal.ads;

import android.app.Activity;
import android.content.Context;

public class xc {
    /** Set by a test to have the next loads filled. */
    public static boolean fill;

    public final Callbacks c = new Callbacks();

    public static void a(Context context, String adUnitId, C2.e_2 request, O2.b_2 callback) {
        if (fill) {
            callback.d(new xc());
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

    /** The ad's callback slot. */
    public static final class Callbacks {
        public C2.s_2 v;
    }
}
