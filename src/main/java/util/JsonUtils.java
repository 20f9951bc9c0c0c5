package util;

import android.app.Activity;

import app.callbacks.ApiRequestTask;
import app.support.AsyncRunner;

/**
 * json.JsonUtils under the package some callers import, plus the device-limit dialog: the list of
 * the account's devices, one of which the user disconnects (DeviceLimitCallback, then
 * app.support.SignInClickListener).
 */
public class JsonUtils extends json.JsonUtils {

    /**
     * Loads the account's devices (GET /aparelhos) and lists them under message. Choosing one asks
     * to confirm its disconnection; onDone runs once it is disconnected. A required dialog can't be
     * dismissed without choosing.
     */
    public static void showMessageDialog(Activity activity, Runnable onDone, String message, boolean required) {
        AsyncRunner.runAsync(new ApiRequestTask(12), new DeviceLimitCallback(activity, onDone, message, required));
    }

    /** showMessageDialog under the name the dialog's "Voltar" and the failed disconnection use. */
    public static void showRetryDialog(Activity activity, Runnable onDone, String message, boolean required) {
        showMessageDialog(activity, onDone, message, required);
    }
}
