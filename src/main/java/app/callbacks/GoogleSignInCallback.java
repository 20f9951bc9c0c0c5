package app.callbacks;

import androidx.credentials.CredentialManagerCallback;
import androidx.credentials.GetCredentialResponse;
import androidx.credentials.exceptions.GetCredentialException;

import com.braravio.app.ui.LoginActivity;
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential;

import app.api.ApiHelper;
import app.callback.CallbackAdapter;
import app.support.AsyncRunner;

/**
 * Outcome of the Google sign-in started by LoginClickListener kind 1, on the main thread. The ID
 * token is sent to POST /auth/google (ApiCall kind 5); its answer logs in through CallbackAdapter
 * kind 8, which reaches the login screen as the target of an ApiHelper.
 */
public final class GoogleSignInCallback implements CredentialManagerCallback<GetCredentialResponse, GetCredentialException> {
    public final LoginActivity activity;

    public GoogleSignInCallback(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(GetCredentialResponse response) {
        String idToken = GoogleIdTokenCredential.createFrom(response.getCredential().getData()).getIdToken();
        AsyncRunner.runAsync(new ApiCall(idToken, 5), new CallbackAdapter(new ApiHelper(activity, 8), 8));
    }

    @Override
    public void onError(GetCredentialException e) {
        activity.updateButtons(false);
        activity.showMessage("Não foi possível entrar com Google. Tente de novo ou continue como convidado.");
    }
}
