// Stand-in for Google's User Messaging Platform: no consent form is ever required, so the form is "dismissed" at once.
package com.google.android.ump;

import android.app.Activity;

public class UserMessagingPlatform {
    public static void loadAndShowConsentFormIfRequired(Activity activity,
            ConsentForm.OnConsentFormDismissedListener listener) {
        listener.onConsentFormDismissed(null);
    }
}
