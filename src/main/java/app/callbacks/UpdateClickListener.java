/*
 * Handles the update screen's buttons: kind 0 installs an APK that is already downloaded or starts
 * downloading the latest one, and any other kind closes the screen. The installing flag is set
 * before the download starts, so further taps are ignored while it stays set.
 */
package app.callbacks;

import android.content.SharedPreferences;
import android.view.View;

import com.braravio.app.MovixApp;
import com.braravio.app.ui.UpdateActivity;
import app.tasks.DownloadTask;

import java.io.File;

public final class UpdateClickListener implements View.OnClickListener {
  public final int kind;
  public final UpdateActivity activity;

  public UpdateClickListener(UpdateActivity activity, int kind) {
    this.kind = kind;
    this.activity = activity;
  }

  @Override public void onClick(View view) {
    switch (kind) {
      case 0: {
        UpdateActivity activity = this.activity;
        // Repeated taps during a download or install return early here.
        if (activity.installing) return;
        File ready = activity.downloadedApk;
        if (ready != null) {
          activity.requestInstall(ready);
        } else {
          String url = ((SharedPreferences) MovixApp.instance.container.prefs).getString("latest_url", null);
          // A relative stored path is prefixed with the host from the movix.updates.host system
          // property or its built-in default; a URL starting with http is used as stored.
          if (url != null && !url.startsWith("http")) url = System.getProperty("movix.updates.host", "https://updates.example").concat(url);
          // A missing URL leaves the flag and the button untouched, so the user can try again.
          if (url == null) { activity.showStatus("Endereço da atualização indisponível. Tente mais tarde."); break; }
          activity.installing = true;
          activity.updateButton.setEnabled(false);
          activity.updateButton.setText("Baixando…");
          activity.progressBar.setVisibility(View.VISIBLE);
          activity.progressBar.setProgress(0);
          activity.showStatus("Baixando a versão nova…");
          // Downloads to a fixed file under the app cache, so each new download reuses the same
          // path; DownloadTask kind 2 runs on the activity's executor.
          File dir = new File(activity.getCacheDir(), "atualizacao");
          File out = new File(dir, "MOVIX.apk");
          DownloadTask task = new DownloadTask(activity, dir, url, out, 2);
          activity.executor.execute(task);
        }
        break;
      }
      default: {
        int i = UpdateActivity.FLAGS_NONE;
        activity.finish();
        break;
      }
    }
  }
}
