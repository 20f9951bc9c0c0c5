package util;

import android.app.Activity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

import app.callbacks.ApiRequestTask;
import app.support.AsyncRunner;
import app.support.ResultCallback;
import app.support.SignInClickListener;
import app.ui.UiUtils;
import catalog.ApiException;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

/**
 * GET /aparelhos answer for the device-limit dialog (showDialog): lists the other
 * devices of the account, titled with the server's message. A label is an emoji of two chars and
 * a space, then the device name (SignInClickListener drops the first three chars).
 */
public final class DeviceLimitCallback implements ResultCallback {
    public final Activity activity;
    public final Runnable onDone;
    public final String message;
    public final boolean required;

    public DeviceLimitCallback(Activity activity, Runnable onDone, String message, boolean required) {
        this.activity = activity;
        this.onDone = onDone;
        this.message = message;
        this.required = required;
    }

    /**
     * Loads the account's devices (GET /aparelhos) and lists them under message. Choosing one asks
     * to confirm its disconnection; onDone runs once it is disconnected. A required dialog can't be
     * dismissed without choosing.
     */
    public static void showDialog(Activity activity, Runnable onDone, String message, boolean required) {
        AsyncRunner.runAsync(new ApiRequestTask(12), new DeviceLimitCallback(activity, onDone, message, required));
    }

    @Override
    public void onResult(Object result) {
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        JSONArray list = ((JSONObject) result).optJSONArray("aparelhos");
        ArrayList<String> keys = new ArrayList<>();
        ArrayList<String> labels = new ArrayList<>();
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject device = list.optJSONObject(i);
            // This device can't disconnect itself here.
            if (device == null || device.optBoolean("esteAparelho")) {
                continue;
            }
            String tipo = device.optString("tipo");
            keys.add(device.optString("id"));
            labels.add(("tv".equals(tipo) ? "📺 " : "navegador".equals(tipo) ? "💻 " : "📱 ")
                    + device.optString("nome"));
        }
        MaterialAlertDialogBuilder dialog = new MaterialAlertDialogBuilder(activity).setTitle(message);
        dialog.setItems(labels.toArray(new String[0]), new SignInClickListener(activity, keys, labels, required, message, onDone));
        dialog.setCancelable(!required);
        dialog.show();
    }

    @Override
    public void onError(ApiException e) {
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            UiUtils.toast(activity, e.getMessage());
        }
    }
}
