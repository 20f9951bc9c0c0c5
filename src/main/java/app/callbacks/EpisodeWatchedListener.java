package app.callbacks;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import app.support.AsyncRunner;
import catalog.Episode;
import com.braravio.app.ui.DetailsActivity;

/**
 * Watched toggle of an episode row on the details screen. The row shows the new state at once (a
 * watched episode hides its progress bar); ActionCallback puts it back if PUT /assistido fails.
 */
public final class EpisodeWatchedListener implements View.OnClickListener {
    public final DetailsActivity activity;
    public final Episode episode;
    public final ImageButton toggle;
    public final ProgressBar bar;

    public EpisodeWatchedListener(DetailsActivity activity, Episode episode, ImageButton toggle, ProgressBar bar) {
        this.activity = activity;
        this.episode = episode;
        this.toggle = toggle;
        this.bar = bar;
    }

    @Override
    public void onClick(View view) {
        boolean watched = !toggle.isSelected();
        toggle.setSelected(watched);
        bar.setVisibility(watched ? View.INVISIBLE : View.VISIBLE);
        AsyncRunner.runAsync(new MarkWatchedTask(activity.userId, episode, watched),
                new ActionCallback(activity, watched, episode, toggle, bar));
    }
}
