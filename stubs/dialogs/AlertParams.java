// Stands in for appcompat's AlertController.AlertParams under its shrunk name (the fields the app
// sets): items and itemsListener for a list dialog, message.
package dialogs;

import android.content.DialogInterface;

public class AlertParams {
    public CharSequence[] items;
    public DialogInterface.OnClickListener itemsListener;
    public CharSequence message;
}
