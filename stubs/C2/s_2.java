// Stand-in for the Google Mobile Ads SDK: FullScreenContentCallback under its shrunk name
// (a = onAdDismissedFullScreenContent, c = onAdFailedToShowFullScreenContent).
package C2;

public abstract class s_2 {
    public void a() {
    }

    public void c() {
    }
}
