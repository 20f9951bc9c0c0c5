/*
 * Posts playback progress for a title and optional episode to /progresso, then posts each JSON
 * object in parts to /pulo. Position and duration are divided by 1000 with truncation, e.g. 95500
 * becomes 95. A failed progress request throws ApiException and skips the /pulo posts. A failed
 * /pulo post is skipped and the loop continues, and Boolean.TRUE is returned at the end.
 */
package app.callbacks;

import com.braravio.app.MovixApp;

import app.api.ApiHelper;
import app.support.ThrowingTask;
import catalog.ApiException;

import java.util.ArrayList;

import org.json.JSONObject;

/** Salva o progresso da reprodução e, em seguida, os pulos informados. */
public final class ProgressSaveTask implements ThrowingTask {
    public final String titleId;
    public final String episodeId;
    public final long position;
    public final long duration;
    public final boolean ended;
    public final ArrayList parts;

    public ProgressSaveTask(String titleId, String episodeId, long position, long duration, boolean ended, ArrayList parts) {
        this.titleId = titleId;
        this.episodeId = episodeId;
        this.position = position;
        this.duration = duration;
        this.ended = ended;
        this.parts = parts;
    }

    @Override
    public final Object run() throws ApiException {
        ApiHelper a = MovixApp.instance.appServices;
        long pos = position / 1000L;
        long dur = duration / 1000L;
        org.json.JSONObject b = new org.json.JSONObject();
        ApiHelper.putQuietly(b, "titleId", titleId);
        // A null episodeId is sent as JSONObject.NULL so the key stays in the body rather than
        // being dropped.
        Object episodeId = this.episodeId == null ? JSONObject.NULL : this.episodeId;
        ApiHelper.putQuietly(b, "episodeId", episodeId);
        ApiHelper.putQuietly(b, "position", pos);
        ApiHelper.putQuietly(b, "duration", dur);
        ApiHelper.putQuietly(b, "ended", ended);
        a.request("POST", "/progresso", b);
        // parts must hold only JSONObject elements; a null list throws NullPointerException after
        // the progress request has already gone out.
        for (JSONObject objectBuilder : (ArrayList<JSONObject>) parts) {
            try {
                MovixApp.instance.appServices.request("POST", "/pulo", objectBuilder);
            } catch (ApiException f) {
                // falha ao salvar um pulo é ignorada
            }
        }
        return java.lang.Boolean.TRUE;
    }
}
