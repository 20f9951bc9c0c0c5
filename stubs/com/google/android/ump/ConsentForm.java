// Stand-in for Google's User Messaging Platform: the listener interface of ConsentForm.
package com.google.android.ump;

public interface ConsentForm {
    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError error);
    }
}
