/*
 * Handles a dialog button by reopening the device-limit dialog through
 * DeviceLimitCallback.showDialog, with the same message and onConfirm, but only when retry is
 * true.
 */
package app.support;

import android.app.Activity;
import android.content.DialogInterface;

import util.DeviceLimitCallback;

/** Listener do botão do diálogo: se permitido, reabre o diálogo. */
public final class RetryClickListener implements DialogInterface.OnClickListener {
    public final boolean retry;

    public final Activity activity;

    public final String message;

    public final Runnable onConfirm;

    public RetryClickListener(Activity activity, Runnable onConfirm, String message, boolean retry) {
        this.retry = retry;
        this.activity = activity;
        this.message = message;
        this.onConfirm = onConfirm;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // With retry false the click does nothing more, so the dialog simply closes.
        // SignInClickListener passes its required flag as retry.
        if (retry) {
            Runnable onConfirm = this.onConfirm;
            DeviceLimitCallback.showDialog(activity, onConfirm, message, true);
        }
    }
}
