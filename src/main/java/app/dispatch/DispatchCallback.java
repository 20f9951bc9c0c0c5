package app.dispatch;

import android.content.Context;

import app.api.ApiHelper;
import app.callbacks.ApiCall;
import app.core.Dispatcher;
import app.support.AppState;
import app.support.AsyncRunner;
import app.support.AdManager;
import app.support.ThrowingTask;
import catalog.ApiException;
import com.braravio.app.MovixApp;
import mediasource.CompletionSignal;

import org.json.JSONObject;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * One class for several small roles, picked by kind. Kind 5 is a background task that saves the
 * account's avatar (target the session, payload the avatar id). Kind 9 is the reward listener of the
 * account's "ad-free hours" ad (target the shared earned flag, payload the activity). Kind 10 passes
 * the first status it gets on to the StatusReporter in payload (target the shared done flag), so a
 * time-out and the ad's own end never both report. Kind 11 answers a TV's ad request once the phone's ad ended
 * (POST /tv/anuncio/liberar). report, onStatus and onResult are one status call.
 */
public final class DispatchCallback implements ThrowingTask, CompletionSignal, StatusReporter {
    public final Object target;
    public final int kind;
    public final Object payload;

    public DispatchCallback(Object target, int kind, Object payload) {
        this.target = target;
        this.kind = kind;
        this.payload = payload;
    }

    /** Kind 5: POST /perfis/principal {"avatar": id}, the account's (main profile's) avatar; gives TRUE. */
    @Override
    public Object run() throws ApiException {
        return new ApiCall((String) payload, 6).run();
    }

    /** Kind 9: the reward was earned: marks the shared flag and starts the ad-free hours. */
    @Override
    public void signal() {
        ((boolean[]) target)[0] = true;
        AdManager.grantAdFreeHours((Context) payload);
    }

    @Override
    public void report(int status) {
        switch (kind) {
            case 10:
                if (!((AtomicBoolean) target).getAndSet(true)) {
                    ((StatusReporter) payload).report(status);
                }
                break;
            default: {
                // Kind 11: the phone's answer to a TV's ad request (OptionClickListener; target the screen, payload
                // the request id). 1 = the ad was watched; anything else releases the TV without an ad this time.
                String request = (String) payload;
                AppState.shownOnce = false;
                AppState.cache.put(request, System.currentTimeMillis());
                String outcome = status == 1 ? "assistiu" : "sem_anuncio";
                JSONObject body = new JSONObject();
                ApiHelper.putQuietly(body, "pedido", request);
                ApiHelper.putQuietly(body, "resultado", outcome);
                AsyncRunner.runAsync(() -> MovixApp.instance.appServices.request("POST", "/tv/anuncio/liberar", body),
                        new Dispatcher(target, 20, outcome));
                break;
            }
        }
    }

    public void onResult(int status) {
        report(status);
    }
}
