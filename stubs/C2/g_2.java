// Stand-in for the Google Mobile Ads SDK: AdView under its shrunk name.
package C2;

import android.content.Context;

public class g_2 extends i {
    public g_2(Context context) {
        super(context);
    }
}
