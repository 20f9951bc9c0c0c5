package tasks;

import app.callback.CallbackAdapter;
import app.callbacks.BaseActivity;
import app.callbacks.RecentSearchesHandler;
import app.support.AsyncRunner;
import app.ui.UiUtils;
import session.SessionState;
import viewcompat.DeviceInfo;

/**
 * Registers this device with the account (POST /aparelho) from the screens a logged-in user opens
 * (BaseActivity.onCreate): once per session while it succeeds. A failed registration clears
 * SessionState.pendingRequest (CallbackAdapter kind 16), so the next screen tries again; a refusal
 * with limite_aparelhos opens the device-limit dialog, which runs this again once a device is
 * disconnected (DeferredTask mode 7 clears running first).
 */
public final class ActivityTask {
    /** Set once a registration was started in this process. */
    public static boolean running;

    private ActivityTask() {
    }

    public static void run(BaseActivity activity) {
        // One registering or registered already: nothing to do.
        if (running && SessionState.pendingRequest != null) {
            return;
        }
        running = true;
        String tipo = UiUtils.isTv(activity) ? "tv" : "celular";
        RecentSearchesHandler request = new RecentSearchesHandler(tipo, DeviceInfo.deviceName(activity),
                DeviceInfo.installationId(activity));
        SessionState.pendingRequest = request;
        AsyncRunner.runAsync(request, new CallbackAdapter(activity, 16));
    }
}
