/*
 * Runs one of two details-screen steps on the calling thread. Kind 0 asks the activity to load
 * more if needed. Any other kind shows the episodes spinner, then starts a TitleLoader in the
 * background with ApiHelper kind 14 receiving the result.
 */
package app.callbacks;

import android.view.View;

import com.braravio.app.R;
import com.braravio.app.ui.DetailsActivity;
import app.api.ApiHelper;
import app.support.AsyncRunner;

public final class DetailsLoadTask implements Runnable {
  public final int kind;
  public final DetailsActivity activity;

  public DetailsLoadTask(DetailsActivity activity, int kind) {
    this.kind = kind;
    this.activity = activity;
  }

  @Override public void run() {
    switch (kind) {
      case 0: {
        DetailsActivity activity = this.activity;
        int i = DetailsActivity.FLAG_NONE;
        activity.loadMoreIfNeeded();
        break;
      }
      default: {
        DetailsActivity activity = this.activity;
        int i = DetailsActivity.FLAG_NONE;
        // The spinner is made visible before the async start, so it shows for the whole load.
        activity.findViewById(R.id.episodes_loading).setVisibility(View.VISIBLE);
        AsyncRunner.runAsync(new TitleLoader(activity), new ApiHelper(activity, 14));
        break;
      }
    }
  }
}
