// Stands in for appcompat's AlertController.AlertParams under the name the app imports: the fields the app sets
// on app.dialogs.DialogBuilder's params (message, neutral button).
package app.alerts;

import android.content.DialogInterface;

public class DialogParams {
    public CharSequence message;
    public CharSequence neutralText;
    public DialogInterface.OnClickListener neutralListener;
}
