/*
 * Runs in one of two modes. The default mode, started on a new thread by initAdsInBackground,
 * queues an InitArgs in the shared J2.F0_2 instance. Unless another run has already set c, it then
 * does the SDK setup itself. When an InitArgs is notified, it posts a mode-0 task to its
 * activity's UI thread, and that task marks the SDK initialized, fills the ad slots and runs
 * onDone.
 */
package app.support;

import android.content.Context;
import android.os.RemoteException;

import app.callbacks.BaseActivity;

import com.google.android.gms.internal.ads.M7;
import com.google.android.gms.internal.ads.m7;
import com.google.android.gms.internal.ads.na;

/**
 * Tarefa que inicializa o SDK de anúncios (modo 1) ou, com o SDK já
 * inicializado, carrega os anúncios e executa o retorno (modo 0).
 */
public final class AdsInitTask implements Runnable {
    /** Modo 0: marca como inicializado, carrega anúncios e executa onDone; demais: inicializa o SDK. */
    public final int mode;

    public final Context context;

    public final BaseActivity activity;

    public final Runnable onDone;

    public AdsInitTask(Context context, BaseActivity activity, Runnable onDone, int mode) {
        this.mode = mode;
        this.context = context;
        this.activity = activity;
        this.onDone = onDone;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                AdManager.adsInitialized.set(true);
                AdManager.loadAds(context);
                // adsInitialized and loadAds are still applied when the activity is closing; only
                // onDone is skipped, so no callback reaches a screen that is going away.
                if (!activity.isFinishing()) onDone.run();
                return;
            default:
                {
                    Context context = this.context;
                    BaseActivity activity = this.activity;
                    Runnable onDone = this.onDone;
                    // Enfileira este pedido de inicialização.
                    InitArgs args = new InitArgs(activity, context, onDone);
                    final J2.F0_2 manager = J2.F0_2.e();
                    synchronized (manager.a_2) {
                        // Outra thread já começou a inicialização: só enfileiramos.
                        if (manager.c) {
                            manager.b.add(args);
                            return;
                        }
                        // When d is set, d() is called and the mode-0 task is posted straight to
                        // this activity's UI thread. args is not queued in that case.
                        if (manager.d) {
                            manager.d();
                            activity.runOnUiThread(new AdsInitTask(context, activity, onDone, 0));
                            return;
                        }
                        // Otherwise this run claims the work by setting c and queues its own args
                        // before leaving the lock, so later runs only queue theirs.
                        manager.c = true;
                        manager.b.add(args);
                    }
                    // A null context throws here, after c was set and args queued. The exception
                    // ends this plain background thread and goes to the thread's
                    // uncaught-exception handler.
                    if (context == null) {
                        throw new IllegalArgumentException("Context cannot be null.");
                    }
                    // The setup calls under the e lock are wrapped so that a RemoteException is
                    // only logged. The run then continues to m7.a and the branch choice below.
                    synchronized (manager.e) {
                        try {
                            if (false) throw (RemoteException) null;
                            manager.c(context);
                            manager.f.p2(new J2.E0_2(manager, 0));
                            manager.f.x0(new na());
                            manager.g.getClass();
                            manager.g.getClass();
                        } catch (RemoteException e) {
                            N2.j.j("MobileAdsSettingManager initialization failed", e);
                        }
                        m7.a(context);
                        // Chooses where the next step runs. It goes to one executor when M7.a and
                        // the Ka setting both read true, and to another when M7.b and Ka are true.
                        // Otherwise manager.b(context) runs right here on this background thread.
                        if (((Boolean) M7.a.p()).booleanValue()
                                && ((Boolean) J2.r_2.d.c.a(m7.Ka))
                                .booleanValue()) {
                            N2.j.d("Initializing on bg thread");
                            N2.c_2.a.execute(new J2.D0_2(manager, context, 0));
                        } else if (((Boolean) M7.b.p()).booleanValue()
                                && ((Boolean) J2.r_2.d.c.a(m7.Ka))
                                .booleanValue()) {
                            N2.c_2.b.execute(new J2.D0_2(manager, context, 1));
                        } else {
                            N2.j.d("Initializing on calling thread");
                            manager.b(context);
                        }
                    }
                    return;
                }
        }
    }
}
