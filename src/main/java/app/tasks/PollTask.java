package app.tasks;

import com.braravio.app.ui.LoginActivity;

import app.callbacks.ApiCall;
import app.core.Dispatcher;
import app.support.AsyncRunner;

/**
 * One poll of the TV pairing code (POST /auth/tv/status), posted by LoginActivity.schedulePoll
 * every pollIntervalMs while the screen polls. Its answer goes to Dispatcher kind 18, which logs
 * in, renews an expired code or schedules the next poll.
 */
public final class PollTask implements Runnable {
    public final LoginActivity activity;
    public final int kind;

    public PollTask(LoginActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        LoginActivity activity = this.activity;
        String code = activity.pairingCode;
        if (!activity.polling || code == null) {
            return;
        }
        AsyncRunner.runAsync(new ApiCall(code, 4), new Dispatcher(activity, code, 18, false));
    }
}
