package A0;

import app.support.ResultCallback;
import catalog.ApiException;

import com.braravio.app.ui.PlayerActivity;

/**
 * Answer of the source probe: plays the URL it ended on, or moves to the next source. x is the
 * player, v and w the source index and audio at request time; an answer that arrives after the
 * player moved to another source or audio, or was closed, is dropped.
 */
public final class k0_2 implements ResultCallback {
    public PlayerActivity x;
    public int v;
    public String w;

    @Override
    public void onResult(Object result) {
        if (isCurrent()) {
            x.playUrl((String) result);
        }
    }

    @Override
    public void onError(ApiException error) {
        if (isCurrent()) {
            PlayerActivity.tryNextSource(x);
        }
    }

    private boolean isCurrent() {
        return x.player != null && !x.isFinishing() && v == x.sourceIndex && w.equals(x.selectedAudio);
    }
}
