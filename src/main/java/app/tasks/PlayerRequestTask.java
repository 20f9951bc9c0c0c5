package app.tasks;

import app.api.ApiHelper;
import app.support.ThrowingTask;
import catalog.ApiException;

import com.braravio.app.MovixApp;
import com.braravio.app.ui.PlayerActivity;

import org.json.JSONObject;

/**
 * Player requests picked by kind. 7 loads the play info of the activity's title (first = the
 * PlayerActivity, second = the episode id, null for a film or "resume where I stopped"); 8 sends
 * a playback failure report (first = the error details, second = the report fields).
 */
public final class PlayerRequestTask implements ThrowingTask {
    public final Object first;
    public final int kind;
    public final Object second;

    public PlayerRequestTask(Object first, int kind, Object second) {
        this.first = first;
        this.kind = kind;
        this.second = second;
    }

    @Override
    public Object run() throws ApiException {
        ApiHelper api = MovixApp.instance.appServices;
        if (kind == 7) {
            PlayerActivity activity = (PlayerActivity) first;
            String episodeId = (String) second;
            String path = "/reproduzir/" + ApiHelper.urlEncode(activity.mediaId);
            if (episodeId != null) {
                path += "?episodio=" + ApiHelper.urlEncode(episodeId);
            }
            return api.request("GET", path, null);
        }
        api.logError("falha_reproducao", (String) first, (JSONObject) second);
        return Boolean.TRUE;
    }
}
