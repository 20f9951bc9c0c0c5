// Stands in for Google sign-in (the device's account picker and Google's identity service, as Credential Manager
// with the Google ID provider offers them): a service, not rebuilt. It signs in only when asked: a test or the start
// run sets nextIdToken, and a sign-in for the server's client id then hands that ID token on the main thread. With no
// token set, or no client id, the sign-in ends as cancelled by the user.
package signin;

import android.app.Activity;

import androidx.core.content.ContextCompat;

public final class GoogleSignIn {
    /** What the app hears back from a sign-in. */
    public interface Callback {
        void onIdToken(String idToken);

        void onCancelled();
    }

    /** The ID token the next sign-in hands over; null = the user cancels. */
    public static volatile String nextIdToken;

    private GoogleSignIn() {
    }

    public static void signIn(Activity activity, String serverClientId, Callback callback) {
        String token = nextIdToken;
        ContextCompat.getMainExecutor(activity).execute(() -> {
            if (token == null || serverClientId == null) {
                callback.onCancelled();
            } else {
                callback.onIdToken(token);
            }
        });
    }
}
