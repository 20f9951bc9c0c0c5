package app.callbacks;

import com.braravio.app.ui.LoginActivity;

import app.api.ApiHelper;
import app.callback.CallbackAdapter;
import app.support.AsyncRunner;

import signin.GoogleSignIn;

/**
 * Outcome of the Google sign-in started by LoginClickListener kind 1, on the main thread. The ID
 * token is sent to POST /auth/google (ApiCall kind 5); its answer logs in through CallbackAdapter
 * kind 8, which reaches the login screen as the target of an ApiHelper.
 */
public final class GoogleSignInCallback implements GoogleSignIn.Callback {
    public final LoginActivity activity;

    public GoogleSignInCallback(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onIdToken(String idToken) {
        AsyncRunner.runAsync(new ApiCall(idToken, 5), new CallbackAdapter(new ApiHelper(activity, 8), 8));
    }

    @Override
    public void onCancelled() {
        activity.updateButtons(false);
        activity.showMessage("Não foi possível entrar com Google. Tente de novo ou continue como convidado.");
    }
}
