package tasks;

import app.callback.CallbackAdapter;
import app.callbacks.BaseActivity;
import app.callbacks.RecentSearchesHandler;
import app.support.AsyncRunner;
import app.ui.UiUtils;
import session.SessionState;
import viewcompat.DeviceInfo;

/**
 * Registers this device with the account (POST /aparelho) once per process, from the first screen a
 * logged-in user opens (BaseActivity.onCreate). A refusal with limite_aparelhos opens the
 * device-limit dialog (CallbackAdapter kind 16), which runs this again once a device is
 * disconnected (DeferredTask mode 7 clears running first).
 */
public final class ActivityTask {
    /** Set by the first run of this process; a later run does nothing until it is cleared. */
    public static boolean running;

    private ActivityTask() {
    }

    public static void run(BaseActivity activity) {
        if (running) {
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
