// Stand-in for the Google Mobile Ads SDK: its InterstitialAd implementation (c = the remote content-callback
// slot). Showing closes at once: the registered callback hears the dismissal.
package com.google.android.gms.internal.ads;

import android.app.Activity;

public class I9 extends O2.a {
    public final J2.K_2 c = new J2.K_2();

    @Override
    public void b(Activity activity) {
        if (c.callback != null) {
            c.callback.a();
        }
    }
}
