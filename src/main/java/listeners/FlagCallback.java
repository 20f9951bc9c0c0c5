package listeners;

import app.support.ResultCallback;
import app.ui.UiUtils;
import catalog.ApiException;
import com.braravio.app.ui.DetailsActivity;

/**
 * Result of the My List toggle on the details screen. The screen shows the new state before the
 * request runs; a failed request puts the previous state back.
 */
public final class FlagCallback implements ResultCallback {
    public final DetailsActivity activity;
    public final boolean value;
    public final int kind;

    public FlagCallback(DetailsActivity activity, boolean value, int kind) {
        this.activity = activity;
        this.value = value;
        this.kind = kind;
    }

    @Override
    public void onResult(Object result) {
    }

    @Override
    public void onError(ApiException error) {
        DetailsActivity activity = this.activity;
        activity.seasonSelected = !value;
        activity.updateSeasonButton();
        if (!activity.handleApiError(error)) {
            UiUtils.toast(activity, error.getMessage());
        }
    }
}
