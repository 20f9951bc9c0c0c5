package app.support;

import android.content.Context;

import app.callbacks.BaseActivity;

/** Pedido de inicialização enfileirado até o SDK de anúncios ficar pronto. */
public final class InitArgs {
    public final BaseActivity activity;
    public final Context context;
    public final Runnable onDone;

    /**
     * The constructor order is activity, context, onDone. AdsInitTask passes them in this order.
     */
    public InitArgs(BaseActivity activity, Context context, Runnable onDone) {
        this.activity = activity;
        this.context = context;
        this.onDone = onDone;
    }
}
