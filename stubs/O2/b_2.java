// Stand-in for the Google Mobile Ads SDK: AdLoadCallback under its shrunk name (d = onAdLoaded,
// b = onAdFailedToLoad).
package O2;

public abstract class b_2 {
    public void b(C2.j error) {
    }

    public void d(Object ad) {
    }
}
