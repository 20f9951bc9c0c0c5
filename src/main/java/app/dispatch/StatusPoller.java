package app.dispatch;


import android.app.Activity;
import android.app.Dialog;

import app.callbacks.ApiCall;
import app.support.AppState;
import app.support.AsyncRunner;

import logging.ResultLogger;

/**
 * The TV's wait for the phone to unlock playback ("Libere no celular"): pollTask asks GET
 * /tv/anuncio for the request id in payload every 3 s until the answer is "liberado", then
 * onReleased runs (playback starts). "Voltar" (execute) cancels the request and closes the player
 * (owner).
 */
public final class StatusPoller implements DispatchAction {
    public Object pollTask;
    public Object owner;
    public Object payload;
    public Object onReleased;
    public Dialog dialog;
    public boolean stopped;

    /** No poll runs after this, and the prompt closes. */
    public void stop() {
        stopped = true;
        AppState.mainHandler.removeCallbacks((Runnable) pollTask);
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public void execute() {
        stop();
        AsyncRunner.runAsync(new ApiCall((String) payload, 9), new ResultLogger(9));
        ((Activity) owner).finish();
    }
}
