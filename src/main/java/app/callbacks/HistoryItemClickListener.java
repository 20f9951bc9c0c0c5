/*
 * Starts playback from a history row by passing the item's id2 and the source string captured at
 * construction to PlayerActivity.launch.
 */
package app.callbacks;

import android.view.View;

import com.braravio.app.ui.HistoryActivity;
import com.braravio.app.ui.PlayerActivity;
import catalog.MediaItem;

public final class HistoryItemClickListener implements View.OnClickListener {
  public final HistoryActivity activity;
  public final MediaItem item;
  public final String source;

  public HistoryItemClickListener(HistoryActivity activity, MediaItem item, String source) {
    this.activity = activity;
    this.item = item;
    this.source = source;
  }

  @Override public void onClick(View view) {
    int i = HistoryActivity.NAV_ID;
    HistoryActivity activity = this.activity;
    activity.getClass();
    PlayerActivity.launch(activity, item.id2, source);
  }
}
