package app.dispatch;

import app.support.ResultCallback;
import catalog.ApiException;

import com.braravio.app.ui.PlayerActivity;

/**
 * Answer of the source probe: plays the URL it ended on, or moves to the next source. sourceIndex
 * and audio are the player's at request time; an answer that arrives after the
 * player moved to another source or audio, or was closed, is dropped.
 */
public final class SourceProbeCallback implements ResultCallback {
    public PlayerActivity player;
    public int sourceIndex;
    public String audio;

    @Override
    public void onResult(Object result) {
        if (isCurrent()) {
            player.playUrl((String) result);
        }
    }

    @Override
    public void onError(ApiException error) {
        if (isCurrent()) {
            PlayerActivity.tryNextSource(player);
        }
    }

    private boolean isCurrent() {
        return player.player != null && !player.isFinishing() && sourceIndex == player.sourceIndex
                && audio.equals(player.selectedAudio);
    }
}
