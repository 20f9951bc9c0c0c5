package throttling;

import app.callbacks.ApiRequestTask;
import app.callbacks.BaseActivity;
import app.callbacks.DialogCancelListener;
import app.callbacks.DialogClickListener;
import app.callbacks.OptionClickListener;
import app.support.AppState;
import app.support.AsyncRunner;
import app.support.ResultCallback;
import catalog.ApiException;

import org.json.JSONArray;
import org.json.JSONObject;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

/**
 * The phone's check for ad requests of the account's TVs (AppState.throttle). BaseActivity posts it one second after a
 * screen resumes; it asks GET /tv/pedidos and offers the first request that was not dismissed, then checks again every
 * AppState.delayMillis while that screen stays in front. "Assistir" shows a rewarded ad here and releases the TV
 * (OptionClickListener); "Agora não" and cancelling dismiss the request.
 */
public final class ThrottleLimiter implements Runnable, ResultCallback {
    public final int kind;

    public ThrottleLimiter(int kind) {
        this.kind = kind;
    }

    @Override
    public void run() {
        if (AppState.activity == null) {
            return;
        }
        if (AppState.shownOnce) {
            checkLater();
        } else if (!AppState.waiting) {
            AppState.waiting = true;
            AsyncRunner.runAsync(new ApiRequestTask(15), this);
        }
    }

    private void checkLater() {
        AppState.mainHandler.removeCallbacks(this);
        AppState.mainHandler.postDelayed(this, AppState.delayMillis);
    }

    @Override
    public void onResult(Object result) {
        AppState.waiting = false;
        BaseActivity host = AppState.activity;
        if (host == null) {
            return;
        }
        JSONArray requests = ((JSONObject) result).optJSONArray("pedidos");
        for (int i = 0; requests != null && i < requests.length() && !AppState.shownOnce; i++) {
            JSONObject request = requests.optJSONObject(i);
            String id = request != null ? request.optString("id", null) : null;
            if (id == null || AppState.cache.containsKey(id) || host.isFinishing() || host.isDestroyed()) {
                continue;
            }
            AppState.shownOnce = true;
            MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(host).setTitle("Liberar a TV");
            builder.setMessage("A TV \u201c" + request.optString("aparelho", "TV") + "\u201d pede para assistir. Veja um an\u00fancio aqui e ela fica "
                    + request.optInt("horas", 2) + " horas sem an\u00fancios.");
            builder.setPositiveButton("Assistir", new OptionClickListener(host, id, 3));
            builder.setNegativeButton("Agora n\u00e3o", new DialogClickListener(id, 7));
            builder.setOnCancelListener(new DialogCancelListener(id, 3));
            builder.show();
        }
        checkLater();
    }

    @Override
    public void onError(ApiException error) {
        AppState.waiting = false;
        if (AppState.activity != null) {
            checkLater();
        }
    }
}
