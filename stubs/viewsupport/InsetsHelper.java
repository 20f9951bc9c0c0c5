// Stand-in for androidx.core internals: ViewCompat.requestApplyInsets.
package viewsupport;

import android.view.View;

public final class InsetsHelper {
    public static void requestInsets(View view) {
        view.requestApplyInsets();
    }
}
