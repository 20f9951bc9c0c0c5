package app.callbacks;

import android.widget.ImageView;
import android.widget.TextView;

import app.support.ResultCallback;
import catalog.ApiException;
import com.braravio.app.ui.LoginActivity;
import json.JsonUtils;
import util.ViewUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public final class LoginCallback implements ResultCallback {
    public final int mode;
    public final LoginActivity activity;

    public LoginCallback(LoginActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    private final void ignoreError(ApiException e) {
    }

    @Override
    public final void onError(ApiException e) {
        // Mode 0 errors are ignored and leave the background as it was. Other modes report that
        // the code could not be generated.
        switch (this.mode) {
            case 0:
                return;
            default:
                LoginActivity loginActivity = this.activity;
                ((TextView) loginActivity.findViewById(2131362222)).setText("Não foi possível gerar o código.");
                loginActivity.showMessage(e.getMessage());
                return;
        }
    }

    @Override
    public final void onResult(Object obj) {
        LoginActivity loginActivity = this.activity;
        switch (this.mode) {
            case 0:
                JSONObject response = (JSONObject) obj;
                // Skips image loading once the activity is finishing or destroyed.
                if (!loginActivity.isFinishing() && !loginActivity.isDestroyed()) {
                    JSONArray highlights = response.optJSONArray("destaques");
                    JSONObject first = highlights != null ? highlights.optJSONObject(0) : null;
                    // Uses the first highlight's backdropUrl, and falls back to posterUrl when the
                    // backdrop is missing.
                    String imageUrl = first != null ? JsonUtils.optStringOrNull(JsonUtils.optStringOrNull("backdropUrl", first) == null ? "posterUrl" : "backdropUrl", first) : null;
                    if (imageUrl != null) {
                        ViewUtils.loadImage((ImageView) loginActivity.findViewById(2131362213), imageUrl);
                    }
                }
                return;
            default:
                JSONObject result = (JSONObject) obj;
                String id = JsonUtils.optStringOrNull("id", result);
                loginActivity.pairingCode = id;
                // Polling interval in ms: at least 2 s, and 3 s by default. For example, intervalo
                // 1 gives 2000 and an absent value gives 3000.
                loginActivity.pollIntervalMs = Math.max(2, result.optInt("intervalo", 3)) * 1000L;
                ((TextView) loginActivity.findViewById(2131362221)).setText(result.optString("codigo"));
                ((TextView) loginActivity.findViewById(2131362222)).setText("O código vale 10 minutos. Esta tela entra sozinha quando você confirmar no celular.");
                loginActivity.showMessage(null);
                // Polling starts only after pairingCode and the interval are set.
                loginActivity.schedulePoll();
                return;
        }
    }
}
