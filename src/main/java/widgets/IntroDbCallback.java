package widgets;

import app.support.AdsConfig;
import app.support.ResultCallback;
import catalog.ApiException;

import com.braravio.app.ui.PlayerActivity;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Answer of the intro database lookup (IntroDbFetchTask): fills in the intro and the credits
 * start the play info lacked (needsIntro, needsCredits), while the same episode still plays. A
 * null answer (lookup failed) or one marked not found (enabled) changes nothing.
 */
public final class IntroDbCallback implements ResultCallback {
    public PlayerActivity owner;
    public String episodeId;
    public boolean needsIntro;
    public boolean needsCredits;

    @Override
    public void onResult(Object result) {
        AdsConfig answer = (AdsConfig) result;
        if (answer == null || answer.enabled || answer.config == null || !episodeId.equals(owner.episodeId)) {
            return;
        }
        JSONObject intro = first(answer.config, "intro");
        if (needsIntro && intro != null) {
            owner.introStartMs = intro.optLong("startMs", -1L);
            owner.introEndMs = intro.optLong("endMs", -1L);
        }
        JSONObject credits = first(answer.config, "credits");
        if (needsCredits && credits != null) {
            owner.creditsStartMs = credits.optLong("startMs", -1L);
        }
    }

    @Override
    public void onError(ApiException error) {
    }

    private static JSONObject first(JSONObject data, String key) {
        JSONArray array = data.optJSONArray(key);
        return array != null ? array.optJSONObject(0) : null;
    }
}
