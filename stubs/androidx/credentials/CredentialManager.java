// Stands in for androidx.credentials' CredentialManager with the Google ID provider (Google sign-in): a
// service, not rebuilt; only the members the app calls. It signs in only when asked: a test or the start run
// sets nextIdToken, and a request for a Google ID (with a server client id) then gets a credential holding
// that token. With no token set the sign-in fails as cancelled by the user.
package androidx.credentials;

import android.content.Context;
import android.os.Bundle;
import android.os.CancellationSignal;

import androidx.credentials.exceptions.GetCredentialCancellationException;
import androidx.credentials.exceptions.GetCredentialException;

import com.google.android.libraries.identity.googleid.GetGoogleIdOption;
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential;

import java.util.concurrent.Executor;

public final class CredentialManager {
    /** The ID token the next sign-in hands over; null = the user cancels. */
    public static volatile String nextIdToken;

    private CredentialManager() {
    }

    public static CredentialManager create(Context context) {
        return new CredentialManager();
    }

    public void getCredentialAsync(Context context, GetCredentialRequest request, CancellationSignal cancellationSignal,
            Executor executor, CredentialManagerCallback<GetCredentialResponse, GetCredentialException> callback) {
        String token = nextIdToken;
        String clientId = null;
        for (CredentialOption option : request.getCredentialOptions()) {
            if (option instanceof GetGoogleIdOption) {
                clientId = ((GetGoogleIdOption) option).getServerClientId();
            }
        }
        if (token == null || clientId == null) {
            executor.execute(() -> callback.onError(new GetCredentialCancellationException("activity is cancelled by the user.")));
            return;
        }
        Bundle data = new Bundle();
        data.putString(GoogleIdTokenCredential.BUNDLE_KEY_ID_TOKEN, token);
        Credential credential = new Credential(GoogleIdTokenCredential.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL, data);
        executor.execute(() -> callback.onResult(new GetCredentialResponse(credential)));
    }
}
