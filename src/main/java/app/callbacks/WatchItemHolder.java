/*
 * Holds the title, subtitle and image views of one watch-queue row, looked up once when the holder
 * is built. It also hides the row's play icon.
 */
package app.callbacks;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.braravio.app.R;

public final class WatchItemHolder extends z1.W_2 {

        public final ImageView imageView;
        public final TextView subtitleView;
        public final TextView titleView;

        public WatchItemHolder(View view) {
            super(view);
            // These ids are looked up in the item_watch_queue layout that WatchListAdapter
            // inflates.
            titleView = view.findViewById(R.id.watchNext);
            subtitleView =  view.findViewById(R.id.watchNextSubtitle);
            imageView = view.findViewById(R.id.watchImage);
            // O ícone de play não é usado nesta lista.
            view.findViewById(R.id.watchPlayIcon).setVisibility(View.GONE);
        }
    }
