/*
 * Posts download progress to the update screen: it sets the bar to percent and shows a pt-BR
 * status line with the percent and the megabytes. percent is in tenths of a percent, so a value of
 * 537 fills the bar to 537 and the text reads "53%".
 */
package app.callbacks;

import android.widget.ProgressBar;

import com.braravio.app.ui.UpdateActivity;

import java.util.Locale;

public final class DownloadProgressTask implements Runnable {
  public final UpdateActivity activity;
  public final int percent;
  public final long megabytes;

  public DownloadProgressTask(UpdateActivity activity, int percent, long megabytes) {
    this.activity = activity;
    this.percent = percent;
    this.megabytes = megabytes;
  }

  @Override public void run() {
    UpdateActivity activity = this.activity;
    activity.progressBar.setProgress(percent);
    activity.showStatus(String.format(Locale.forLanguageTag("pt-BR"), "Baixando… %d%% (%d MB)", percent / 10, megabytes));
  }
}
