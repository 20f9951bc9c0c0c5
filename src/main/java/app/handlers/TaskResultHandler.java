/*
 * A late answer is dropped once the player is finishing or destroyed. Otherwise, a result replaces
 * the episodes and rebinds the list, and an error closes the settings panel.
 */
package app.handlers;

import app.support.ResultCallback;
import app.ui.UiUtils;
import catalog.ApiException;
import catalog.Episode;

import com.braravio.app.ui.PlayerActivity;

import org.json.JSONObject;

/**
 * Answer of GET /titulos/{id} for the player's episodes panel (kind 16): keeps the title's
 * episodes and lists them. On an error the panel closes again.
 */
public final class TaskResultHandler implements ResultCallback {
    public final PlayerActivity activity;
    public final int kind;

    public TaskResultHandler(PlayerActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onResult(Object result) {
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        JSONObject availability = ((JSONObject) result).optJSONObject("disponibilidade");
        // With no disponibilidade object, null is passed on. The episodes field is replaced in
        // either case before bindEpisodeList reads it.
        activity.episodes = Episode.listFromJson(availability != null ? availability.optJSONArray("episodes") : null);
        activity.bindEpisodeList();
    }

    @Override
    public void onError(ApiException error) {
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        activity.hideSettings();
        // The message is shown as a toast only when handleApiError returns false.
        if (!activity.handleApiError(error)) {
            UiUtils.toast(activity, error.getMessage());
        }
    }
}
