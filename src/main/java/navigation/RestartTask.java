package navigation;

import android.app.Activity;

import com.braravio.app.MovixApp;

/**
 * Kind 1 (the only one): back to the start screen from the current activity (HTTP 426, or 409
 * perfil_invalido). Posted to the main thread by ApiHelper.request.
 */
public final class RestartTask implements Runnable {
    public final int kind;

    public RestartTask(int kind) {
        this.kind = kind;
    }

    @Override
    public void run() {
        Activity activity = MovixApp.instance.currentActivity;
        if (activity != null) {
            MovixApp.instance.openStartScreen(activity);
        }
    }
}
