/*
 * Keeps WatchedEntry objects in items and binds each one to a ProgressViewHolder row inflated from
 * item_history; a() returns the list size, f() inflates a row and e() fills it for a position.
 * Each bind gives the row a new HistoryItemClickListener that carries the activity, the title and
 * its episode id.
 */
package app.callbacks;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.ui.UiUtils;
import com.braravio.app.R;
import com.braravio.app.ui.HistoryActivity;

import java.util.ArrayList;

/**
 * The history rows (WatchedEntry); a row resumes its title through HistoryItemClickListener.
 */
public final class HistoryAdapter extends z1.y_2 {
    public final HistoryActivity activity;
    /**
     * A raw list: each element must be a WatchedEntry, or the cast in e() throws.
     */
    public final ArrayList items = new ArrayList();

    public HistoryAdapter(HistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public int a() {
        return items.size();
    }

    @Override
    public z1.W_2 f(ViewGroup parent, int viewType) {
        return new ProgressViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_history, parent, false));
    }

    @Override
    public void e(z1.W_2 holder, int position) {
        ProgressViewHolder row = (ProgressViewHolder) holder;
        WatchedEntry entry = (WatchedEntry) items.get(position);
        row.titleView.setText(entry.item.title);
        row.subtitleView.setText(entry.progressLabel);
        // The bar is 0..1000; an entry not started yet shows none.
        row.progressBar.setProgress((int) Math.round(entry.progress * 1000));
        // INVISIBLE rather than GONE, so rows keep the same height with or without a bar.
        row.progressBar.setVisibility(entry.progress > 0.0 ? View.VISIBLE : View.INVISIBLE);
        // The wide backdrop is used when present; otherwise the poster.
        String image = entry.item.backdropUrl != null ? entry.item.backdropUrl : entry.item.posterUrl;
        UiUtils.loadImage(row.posterView, image);
        row.a_2.setContentDescription(entry.item.title + ", " + entry.progressLabel);
        row.a_2.setOnClickListener(new HistoryItemClickListener(activity, entry.item, entry.episodeId));
    }
}
