// Stand-in for Google's User Messaging Platform: the consent-update task requestConsentInfoUpdate queues. The
// stand-in needs no consent: the update succeeds at once.
package Z1;

import android.app.Activity;

import com.google.android.ump.ConsentInformation;

public class s_2 implements Runnable {
    private final z3.b_2 client;
    private final ConsentInformation.OnConsentInfoUpdateSuccessListener onSuccess;

    public s_2(z3.b_2 client, Activity activity, Object parameters,
            ConsentInformation.OnConsentInfoUpdateSuccessListener onSuccess,
            ConsentInformation.OnConsentInfoUpdateFailureListener onFailure, int kind, boolean flag) {
        this.client = client;
        this.onSuccess = onSuccess;
    }

    @Override
    public void run() {
        client.updated = true;
        onSuccess.onConsentInfoUpdateSuccess();
    }
}
