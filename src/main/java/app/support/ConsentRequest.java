package app.support;

import app.callbacks.BaseActivity;

import z3.J_2;

/**
 * Argumentos da requisição assíncrona de consentimento: a Activity atual,
 * as informações de consentimento e a ação a executar depois.
 */
public final class ConsentRequest {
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
}
