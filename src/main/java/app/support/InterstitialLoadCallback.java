/*
 * d() stores a loaded ad in AdManager.interstitialAd, and b() clears that slot.
 */
package app.support;

public final class InterstitialLoadCallback extends O2.b_2 {
    @Override
    public final void b(C2.j error) {
        AdManager.interstitialAd = null;
    }

    @Override
    public final void d(Object ad) {
        AdManager.interstitialAd = (O2.a) ad;
    }
}
