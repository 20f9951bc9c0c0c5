package app.ui;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

/**
 * The app's UI helpers: TV check, dp to px, image loading with Glide and toasts. util.ViewUtils
 * and app.util.DeviceUtils are this class under the names their callers use.
 */
public class UiUtils {

    /** A TV (leanback) device: remote navigation, no touch. */
    public static boolean isTv(Context context) {
        int type = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_TYPE_MASK;
        return type == Configuration.UI_MODE_TYPE_TELEVISION
                || context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_LEANBACK);
    }

    /** dp in pixels of this screen, rounded. */
    public static int dp(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /** Loads the image at url into view; a null url clears the view. */
    public static void loadImage(ImageView view, String url) {
        if (url == null) {
            Glide.with(view).clear(view);
            view.setImageDrawable(null);
            return;
        }
        Glide.with(view).load(url).into(view);
    }

    /** Like loadImage, cropped to a circle. */
    public static void loadAvatar(ImageView view, String url) {
        if (url == null) {
            loadImage(view, null);
            return;
        }
        Glide.with(view).load(url).circleCrop().into(view);
    }

    /** True when the view belongs to an activity that is already destroyed (Glide refuses those). */
    public static boolean isContextDestroyed(View view) {
        Context context = view.getContext();
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity && ((Activity) context).isDestroyed();
    }

    public static void toast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }
}
