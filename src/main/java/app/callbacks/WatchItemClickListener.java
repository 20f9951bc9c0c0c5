/*
 * Switches the player to an episode tapped in the watch queue. The episode, and whether it is the
 * one already playing, are fixed when the adapter binds the row.
 */
package app.callbacks;

import android.view.View;

import catalog.Episode;
import com.braravio.app.ui.PlayerActivity;

public final class WatchItemClickListener implements View.OnClickListener {

        public final WatchListAdapter adapter;
        public final boolean current;
        public final Episode item;

        public WatchItemClickListener(WatchListAdapter adapter, boolean current, Episode item) {
            this.adapter = adapter;
            this.current = current;
            this.item = item;
        }

        @Override public void onClick(View view) {
            // Tapping the row that is already playing does nothing.
            if (!current) {
                PlayerActivity activity = adapter.listener.activity;
                // Settings are hidden and the current progress is saved before the new stream
                // starts, so the position of the episode being left is kept.
                activity.hideSettings();
                activity.saveProgress(false);
                activity.playStream(item.id);
            }
        }
    }
