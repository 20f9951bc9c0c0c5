// Stand-in for R8's outlines of two Android SDK calls (picture-in-picture) under the names the player uses.
package pip;

import android.app.Activity;
import android.app.PictureInPictureParams;
import android.util.Rational;

public final class PipHelper {
    private PipHelper() {
    }

    public static void enterPictureInPicture(Activity activity, PictureInPictureParams params) {
        activity.enterPictureInPictureMode(params);
    }

    public static void setAspectRatio(PictureInPictureParams.Builder builder, Rational ratio) {
        builder.setAspectRatio(ratio);
    }
}
