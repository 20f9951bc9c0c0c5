/*
 * Backs the season picker and the title fetch of the details screen. As an IndexListener it maps
 * the chosen position to an entry of seasonEpisodes and filters by it. As a ThrowingTask it
 * requests GET /titulos/ with the URL-encoded mediaId and returns the response for the callback.
 */
package app.callbacks;

import app.api.ApiHelper;
import app.support.ThrowingTask;

import catalog.ApiException;

import com.braravio.app.MovixApp;
import com.braravio.app.ui.DetailsActivity;

public final class TitleLoader implements IndexListener, ThrowingTask {
    public final DetailsActivity activity;

    public TitleLoader(DetailsActivity detailsActivity) {
        this.activity = detailsActivity;
    }

    @Override
    public void onIndexSelected(int i) {
        DetailsActivity detailsActivity = this.activity;
        // The selected position indexes seasonEpisodes directly, so that list must match the
        // picker's order and hold Integers.
        detailsActivity.filterBySeason((Integer) detailsActivity.seasonEpisodes.get(i));
    }

    @Override
    public Object run() throws ApiException {
        int i = DetailsActivity.FLAG_NONE;
        DetailsActivity detailsActivity = this.activity;
        detailsActivity.getClass();
        ApiHelper api = MovixApp.instance.appServices;
        String mediaId = detailsActivity.mediaId;
        api.getClass();
        // URL-encoding keeps an id with slashes or spaces inside one path segment.
        return api.request("GET", "/titulos/" + ApiHelper.urlEncode(mediaId), null);
    }
}
