// Stand-in for the Google Mobile Ads SDK: BaseAdView under its shrunk name (a = loadAd). The stand-in
// fills no banner: the view stays empty.
package C2;

import android.content.Context;
import android.widget.FrameLayout;

public class i extends FrameLayout {
    public String adUnitId;
    public f adSize;

    public i(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(f adSize) {
        this.adSize = adSize;
    }

    public void a(e_2 request) {
    }
}
