package app.support;

import app.callbacks.BaseActivity;

import z3.J_2;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

/**
 * Argumentos da requisição assíncrona de consentimento: a Activity atual,
 * as informações de consentimento e a ação a executar depois.
 */
public final class ConsentRequest implements ConsentInformation.OnConsentInfoUpdateSuccessListener,
        ConsentInformation.OnConsentInfoUpdateFailureListener, ConsentForm.OnConsentFormDismissedListener {
    public final BaseActivity activity;
    public final J_2 consentInfo;
    public final Runnable onDone;

    public ConsentRequest(BaseActivity activity, J_2 consentInfo, Runnable onDone) {
        this.activity = activity;
        this.consentInfo = consentInfo;
        this.onDone = onDone;
    }

    /**
     * Only the argument order tells the two overloads apart. AdManager uses (activity, info,
     * onDone) for success and (info, activity, onDone) for failure.
     */
    public ConsentRequest(J_2 consentInfo, BaseActivity activity, Runnable onDone) {
        this.consentInfo = consentInfo;
        this.activity = activity;
        this.onDone = onDone;
    }

    /** The consent update succeeded: the form shows if the user must still answer it. */
    @Override
    public void onConsentInfoUpdateSuccess() {
        UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity, this);
    }

    /** The update failed: ads still start if an earlier consent allows them. */
    @Override
    public void onConsentInfoUpdateFailure(FormError error) {
        if (consentInfo.a()) {
            AdManager.initAdsInBackground(activity, onDone);
        }
    }

    /** The form was answered (or none was needed): ads start when consent allows them. */
    @Override
    public void onConsentFormDismissed(FormError error) {
        if (consentInfo.a()) {
            AdManager.initAdsInBackground(activity, onDone);
        }
    }
}
