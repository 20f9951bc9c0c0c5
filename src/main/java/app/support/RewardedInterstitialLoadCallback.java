/*
 * d() stores the loaded ad in AdManager.rewardedInterstitialAd and b() clears it, so loadAds
 * requests again only while that slot is empty.
 */
package app.support;

import com.google.android.gms.internal.ads.Dc;

public final class RewardedInterstitialLoadCallback extends O2.b_2 {
    @Override
    public final void b(C2.j error) {
        AdManager.rewardedInterstitialAd = null;
    }

    @Override
    public final void d(Object ad) {
        AdManager.rewardedInterstitialAd = (Dc) ad;
    }
}
