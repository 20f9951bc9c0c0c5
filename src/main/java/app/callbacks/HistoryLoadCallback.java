package app.callbacks;

import app.support.ResultCallback;
import catalog.ApiException;
import com.braravio.app.ui.HistoryActivity;

import org.json.JSONObject;

/** Answer of GET /historico: the entries fill the history screen; an error offers a retry. */
public final class HistoryLoadCallback implements ResultCallback {
    public final HistoryActivity activity;

    public HistoryLoadCallback(HistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Object result) {
        HistoryActivity.populateHistory(activity, (JSONObject) result);
    }

    @Override
    public void onError(ApiException error) {
        activity.handleError(error, activity::load);
    }
}
