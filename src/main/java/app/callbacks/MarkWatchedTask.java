/*
 * Sends a watched or unwatched mark for a title or one of its episodes as a PUT to /assistido, run
 * as a ThrowingTask. The body holds titleId, episodeId and the visto flag. The response is
 * discarded and Boolean.TRUE returned, so a failure reaches the caller only as the ApiException
 * thrown by request.
 */
package app.callbacks;

import app.api.ApiHelper;
import app.support.ThrowingTask;

import catalog.ApiException;
import catalog.Episode;

import com.braravio.app.MovixApp;
import com.braravio.app.ui.DetailsActivity;

import org.json.JSONException;
import org.json.JSONObject;

public final class MarkWatchedTask implements ThrowingTask {
    public final String titleId;
    public final Episode episode;
    public final boolean watched;

    public MarkWatchedTask(String titleId, Episode episode, boolean watched) {
        this.titleId = titleId;
        this.episode = episode;
        this.watched = watched;
    }

    @Override
    public final Object run() throws ApiException {
        String str = this.titleId;
        boolean z = this.watched;
        int i = DetailsActivity.FLAG_NONE;
        ApiHelper api = MovixApp.instance.appServices;
        Object episodeId = this.episode.id;
        api.getClass();
        JSONObject body = new JSONObject();
        try {
            body.put("titleId", str);
            // org.json drops a key put with a null value, so a missing episode id is replaced by
            // JSONObject.NULL to send an explicit null episodeId.
            if (episodeId == null) {
                episodeId = JSONObject.NULL;
            }
            body.put("episodeId", episodeId);
            body.put("visto", z);
        }
        catch (JSONException ignored) {}
        api.request("PUT", "/assistido", body);
        return Boolean.TRUE;
    }
}
