/*
 * d() stores the loaded ad in AdManager.rewardedAd and b() clears it, so loadAds requests again
 * only while that slot is empty.
 */
package app.support;

import com.google.android.gms.internal.ads.xc;

public final class RewardedLoadCallback extends O2.b_2 {
    @Override
    public final void b(C2.j error) {
        AdManager.rewardedAd = null;
    }

    @Override
    public final void d(Object ad) {
        AdManager.rewardedAd = (xc) ad;
    }
}
