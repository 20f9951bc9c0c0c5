package logging;

import android.util.Log;

import app.support.ResultCallback;
import catalog.ApiException;

/**
 * Callback of calls whose answer nobody waits for (18 progress save, 19 playback failure report,
 * 9 cancelling a TV unlock request): the answer is dropped and a failure is only logged.
 */
public final class ResultLogger implements ResultCallback {
    public final int kind;

    public ResultLogger(int kind) {
        this.kind = kind;
    }

    @Override
    public void onResult(Object result) {
    }

    @Override
    public void onError(ApiException error) {
        Log.w("MovixPlayer", "Chamada " + kind + " falhou: " + error.getMessage());
    }
}
