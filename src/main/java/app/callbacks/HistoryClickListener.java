/*
 * Handles the history screen's buttons: kind 0 closes the screen, and any other kind asks for
 * confirmation before clearing history. Only the "Limpar" button acts, through DialogClickListener
 * kind 4; "Cancelar" has no listener and just dismisses the dialog.
 */
package app.callbacks;

import android.view.View;

import com.braravio.app.ui.HistoryActivity;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

public final class HistoryClickListener implements View.OnClickListener {
  public final int kind;
  public final HistoryActivity activity;

  public HistoryClickListener(HistoryActivity activity, int kind) {
    this.kind = kind;
    this.activity = activity;
  }

  @Override public void onClick(View view) {
    switch (kind) {
      case 0: {
        int i = HistoryActivity.NAV_ID;
        activity.finish();
        break;
      }
      default: {
        int i = HistoryActivity.NAV_ID;
        HistoryActivity activity = this.activity;
        activity.getClass();
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(activity).setTitle("Limpar histórico?");
        builder.setMessage("Some o que você assistiu e de onde parou (inclusive o \"Continue assistindo\").");
        builder.setNegativeButton("Cancelar", null);
        builder.setPositiveButton("Limpar", new DialogClickListener(activity, 4));
        builder.show();
        break;
      }
    }
  }
}
