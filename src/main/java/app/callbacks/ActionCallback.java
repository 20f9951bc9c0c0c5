/*
 * Receives the outcome of two kinds of async request; the constructor used sets the mode. Mode 0
 * follows an episode's watched toggle on the details screen: success updates the activity's
 * progress JSON, and failure restores the toggle and spinner. Mode 1 follows unlinking something
 * from an activity: success toasts and runs onDone, and failure toasts and may offer the
 * device-limit dialog. The fields hold different types in each mode, so each branch casts them
 * back.
 */
package app.callbacks;

import android.app.Activity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import util.DeviceLimitCallback;
import com.braravio.app.ui.DetailsActivity;
import app.ui.UiUtils;
import catalog.ApiException;
import catalog.Episode;
import app.support.ResultCallback;

import org.json.JSONException;
import org.json.JSONObject;

public final class ActionCallback implements ResultCallback {
  public final int mode;
  public final Object context;
  public final Object label;
  public final Object onDone;
  public final boolean retry;
  public final Object name;

  /**
   * Mode 0 layout: name holds the activity, retry the new watched state, context the episode,
   * label the toggle button and onDone the spinner.
   */
  public ActionCallback(DetailsActivity activity, boolean watched, Episode episode, ImageButton toggle, ProgressBar loading) {
    mode = 0;
    this.name = activity;
    this.retry = watched;
    this.context = episode;
    this.label = toggle;
    this.onDone = loading;
  }

  /**
   * Mode 1 layout: name holds the target string that is later passed on to the device-limit
   * dialog.
   */
  public ActionCallback(Activity context, String name, Runnable onDone, boolean retry, String target) {
    mode = 1;
    this.context = context;
    this.label = name;
    this.onDone = onDone;
    this.retry = retry;
    this.name = target;
  }

  @Override public void onResult(Object value) {
    switch (mode) {
      case 0: {
        Boolean done = (Boolean) value;
        try {
          // Marking as watched stores a finished entry with position and duration both 1;
          // unmarking drops the episode's entry. A JSONException is swallowed.
          if (retry) {
            ((DetailsActivity) name).progressJson.put(((Episode) context).id,
                new JSONObject().put("concluido", true).put("posicao", 1).put("duracao", 1));
          } else {
            ((DetailsActivity) name).progressJson.remove(((Episode) context).id);
          }
            } catch (JSONException e) {
          // noop
        }
        break;
      }
      default: {
        Boolean unlinked = (Boolean) value;
        Activity context = (Activity) this.context;
        // Skips the toast and the callback when the activity is closing, since its views may
        // already be gone.
        if (context.isFinishing() || context.isDestroyed()) return;
        UiUtils.toast(context, "“" + (String) label + "” foi desconectado.");
        ((Runnable) onDone).run();
        break;
      }
    }
  }

  @Override public void onError(ApiException e) {
    switch (mode) {
      case 0: {
        boolean c = retry;
        ((ImageButton) label).setSelected(!c);
        int vis = !c ? View.VISIBLE : View.INVISIBLE;
        ((ProgressBar) onDone).setVisibility(vis);
        // The activity's own error handling comes first; the generic toast appears only when it
        // returns false.
        if (!((DetailsActivity) name).handleApiError(e)) {
          UiUtils.toast(((DetailsActivity) name), e.getMessage());
        }
        break;
      }
      default: {
        Activity context = (Activity) this.context;
        if (context.isFinishing() || context.isDestroyed()) return;
        UiUtils.toast(context, e.getMessage());
        // Only when retry is set does the failure lead on to the device-limit dialog, reusing
        // onDone and name.
        if (retry) DeviceLimitCallback.showDialog(context, (Runnable) onDone, (String) name, true);
        break;
      }
    }
  }
}
