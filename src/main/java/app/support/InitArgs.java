package app.support;

import android.content.Context;

import app.callbacks.BaseActivity;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

/** Pedido de inicialização enfileirado até o SDK de anúncios ficar pronto. */
public final class InitArgs implements OnInitializationCompleteListener {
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

    /** The SDK is ready: the ads load and onDone runs on the UI thread. */
    @Override
    public void onInitializationComplete(InitializationStatus status) {
        activity.runOnUiThread(new AdsInitTask(context, activity, onDone, 0));
    }
}
