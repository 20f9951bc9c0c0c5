/*
 * Supplies the episode queue list in the player. It builds one WatchItemHolder per row from
 * item_watch_queue, binds each episode's code, title and still image, and marks the episode whose
 * id equals currentKey. Each bound row gets a WatchItemClickListener that reaches the player
 * through listener.activity.
 */
package app.callbacks;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import app.ui.UiUtils;
import catalog.Episode;
import com.braravio.app.R;

import java.util.ArrayList;

public final class WatchListAdapter extends z1.y_2 {

        public final ArrayList<Episode> items;
        public final String currentKey;
        public final PlayerTitleLoader listener;

        public WatchListAdapter(ArrayList<Episode> items, String currentKey, PlayerTitleLoader listener) {
            this.items = items;
            this.currentKey = currentKey;
            this.listener = listener;
        }

        @Override
        public z1.W_2 f(ViewGroup parent, int viewType) {
            // The row is inflated with attachToRoot false, because the list attaches it itself.
            return new WatchItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_watch_queue, parent, false));
        }

        @Override
        public void e(z1.W_2 holder, int position) {
            WatchItemHolder holder1 = (WatchItemHolder)holder;
            Episode item = items.get(position);
            // equals is called on item.id, so every item needs a non-null id. The current row
            // reads "<code> · assistindo agora" and is drawn at 60% opacity.
            boolean current = item.id.equals(currentKey);
            holder1.titleView.setText(current ? item.episodeCode() + " · assistindo agora" : item.episodeCode());
            holder1.subtitleView.setText(item.displayTitle());
            holder1.a_2.setAlpha(current ? 0.6f : 1f);
            UiUtils.loadImage(holder1.imageView, item.stillUrl);
            // A fresh listener is set on every bind, so the current flag always matches the row's
            // present content.
            holder1.a_2.setOnClickListener(new WatchItemClickListener(this, current, item));
        }

        /**
         * The row count is simply the number of episodes in items.
         */
        @Override public int a() { return items.size(); }
    }
