package app.callbacks;

import android.view.View;

import com.braravio.app.ui.PlayerActivity;

/**
 * Kind 9: a "continue watching" entry, when clicked, resumes it in the player (entry.episodeId, null
 * for a film).
 */
public final class ContinueClickListener implements View.OnClickListener {
    public final WatchedEntry entry;
    public final int kind;

    public ContinueClickListener(WatchedEntry entry, int kind) {
        this.entry = entry;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        PlayerActivity.launch(v.getContext(), entry.item.id2, entry.episodeId);
    }
}
