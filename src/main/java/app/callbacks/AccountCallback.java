package app.callbacks;

import android.content.SharedPreferences;
import android.widget.ImageView;
import android.widget.TextView;

import app.support.ResultCallback;
import catalog.ApiException;
import com.braravio.app.MovixApp;
import com.braravio.app.ui.AccountActivity;
import json.JsonUtils;
import session.SessionManager;
import util.ViewUtils;

import org.json.JSONObject;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

/**
 * Handles account results for AccountActivity. Mode 0 loads the account summary; any other mode
 * handles a TV connection result.
 */
public final class AccountCallback implements ResultCallback {
    public final int mode;
    public final AccountActivity activity;

    public AccountCallback(AccountActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onError(ApiException e) {
        // Mode 0 leaves every error to handleApiError. Other modes also show the message when
        // handleApiError returns false.
        switch (this.mode) {
            case 0:
                this.activity.handleApiError(e);
                break;
            default:
                BaseActivity baseActivity = this.activity;
                if (!baseActivity.handleApiError(e)) {
                    ViewUtils.toast(baseActivity, e.getMessage());
                }
                break;
        }
    }

    @Override
    public final void onResult(Object obj) {
        AccountActivity accountActivity = this.activity;
        switch (this.mode) {
            case 0:
                JSONObject response = (JSONObject) obj;
                JSONObject user = response.optJSONObject("usuario");
                JSONObject account = response.optJSONObject("conta");
                // Without a user object nothing is updated or rendered, so the screen keeps its
                // previous state.
                if (user != null) {
                    boolean isGuest = user.optBoolean("convidado");
                    accountActivity.isGuest = isGuest;
                    // Guests get an empty subtitle instead of an email.
                    accountActivity.subtitle = isGuest ? "" : user.optString("email");
                    if (account != null) {
                        accountActivity.unusedFlag = account.optBoolean("temSenha");
                        accountActivity.isGoogleAccount = account.optBoolean("google");
                        // The device count falls back to 1 when aparelhos is absent.
                        accountActivity.deviceCount = account.optInt("aparelhos", 1);
                        accountActivity.watchedCount = account.optInt("assistidos");
                        accountActivity.pendingName = JsonUtils.optStringOrNull("avatarId", account);
                        ViewUtils.loadAvatar((ImageView) accountActivity.findViewById(2131361852), JsonUtils.optStringOrNull("avatar", account));
                        ((TextView) accountActivity.findViewById(2131361857)).setText(String.valueOf(account.optInt("minhaLista")));
                        ((TextView) accountActivity.findViewById(2131361859)).setText(String.valueOf(accountActivity.watchedCount));
                    }
                    // Only a non-guest name is stored under the name preference, so a guest
                    // session never overwrites it.
                    if (!accountActivity.isGuest) {
                        SessionManager sessionManager = MovixApp.instance.container;
                        String name = user.optString("nome");
                        ((SharedPreferences) sessionManager.prefs).edit().putString("name", name).apply();
                    }
                    accountActivity.renderHeader(accountActivity.isGuest ? "Convidado" : user.optString("nome"));
                    accountActivity.renderSections();
                }
                break;
            default:
                Boolean connected = (Boolean) obj;
                // The dialog needs a live activity. If the activity is finishing or destroyed, no
                // dialog is shown and the status is not reloaded.
                if (!accountActivity.isFinishing() && !accountActivity.isDestroyed()) {
                    MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(accountActivity).setTitle("TV conectada");
                    builder.setMessage("Pronto! Em alguns segundos a TV entra na sua conta.");
                    builder.setPositiveButton("OK", null);
                    builder.show();
                    int state = AccountActivity.STATE_DEFAULT;
                    accountActivity.loadAccountStatus();
                }
                break;
        }
    }
}
