package app.callbacks;

import android.content.SharedPreferences;
import android.view.View;

import com.braravio.app.MovixApp;
import com.braravio.app.ui.LoginActivity;

import signin.GoogleSignIn;

import app.callback.CallbackAdapter;
import app.support.AsyncRunner;

/**
 * The login screen's buttons. kind 0: a new pairing code; kind 1: Google sign-in (the ID token goes
 * to POST /auth/google, GoogleSignInCallback); kind 2: guest (POST /auth/convidado).
 */
public final class LoginClickListener implements View.OnClickListener {
    public final LoginActivity activity;
    public final int kind;

    public LoginClickListener(LoginActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        LoginActivity activity = this.activity;
        switch (kind) {
            case 0:
                activity.requestPairingCode();
                break;
            case 1: {
                activity.updateButtons(true);
                activity.showMessage(null);
                // The server's client id, as GET /status gave it.
                String clientId = ((SharedPreferences) MovixApp.instance.container.prefs).getString("google_client", null);
                GoogleSignIn.signIn(activity, clientId, new GoogleSignInCallback(activity));
                break;
            }
            default:
                activity.updateButtons(true);
                AsyncRunner.runAsync(new ApiRequestTask(6), new CallbackAdapter(activity, 9));
                break;
        }
    }
}
