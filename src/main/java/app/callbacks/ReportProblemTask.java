/*
 * Posts a problem report to /reportar with the title id, an optional episode id, the chosen reason
 * and an optional message, run as a ThrowingTask; it returns TRUE after the request and lets
 * ApiException propagate.
 */
package app.callbacks;

import app.api.ApiHelper;
import app.support.ThrowingTask;

import catalog.ApiException;

import com.braravio.app.MovixApp;
import com.braravio.app.ui.DetailsActivity;

import org.json.JSONException;
import org.json.JSONObject;

public final class ReportProblemTask implements ThrowingTask {
    public final String titleId;
    public final String episodeId;
    public final String reason;
    public final String message;

    public ReportProblemTask(String titleId, String episodeId, String reason, String message) {
        this.titleId = titleId;
        this.episodeId = episodeId;
        this.reason = reason;
        this.message = message;
    }

    @Override
    public final Object run() throws ApiException {
        String str = this.titleId;
        String str2 = this.reason;
        int i = DetailsActivity.FLAG_NONE;
        ApiHelper api = MovixApp.instance.appServices;
        api.getClass();
        JSONObject body = new JSONObject();
        try {
            body.put("titleId", str);
            // A null episode id is sent as an explicit JSON null, since org.json would drop the
            // key otherwise.
            body.put("episodeId", this.episodeId != null ? this.episodeId : JSONObject.NULL);
            body.put("motivo", str2);
            String str3 = this.message;
            // Blank messages are left out and others trimmed: "  " sends no mensagem key, while "
            // sem som " sends "sem som".
            if (str3 != null && !str3.trim().isEmpty()) {
                body.put("mensagem", this.message.trim());
            }
        } catch (JSONException ignored) {
        }
        api.request("POST", "/reportar", body);
        return Boolean.TRUE;
    }
}
