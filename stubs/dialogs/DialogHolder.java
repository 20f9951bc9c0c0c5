// Stands in for appcompat's AlertDialog under its shrunk name: hands on to the real dialog; views
// (its AlertController) gets the positive button when the dialog shows.
package dialogs;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

public class DialogHolder {
    public final AlertDialog dialog;
    public final DialogViews views = new DialogViews();

    public DialogHolder(AlertDialog dialog) {
        this.dialog = dialog;
    }

    public void setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
    }

    public void setOnShowListener(DialogInterface.OnShowListener listener) {
        dialog.setOnShowListener(shown -> {
            views.positiveButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
            listener.onShow(shown);
        });
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
