// Stand-in for appcompat's AlertDialog.Builder under the name ActionDispatcher uses: params holds what the caller
// sets, setButton is the dialog's one (negative) button, create() hands everything to the real builder.
package dialogs;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import alerts.AlertParams;

public class DialogBuilder {
    public final AlertParams params = new AlertParams();
    private final AlertDialog.Builder builder;

    public DialogBuilder(Context context) {
        builder = new AlertDialog.Builder(context);
    }

    public DialogBuilder setTitle(String title) {
        builder.setTitle(title);
        return this;
    }

    public DialogBuilder setButton(String text, DialogInterface.OnClickListener listener) {
        builder.setNegativeButton(text, listener);
        return this;
    }

    public AlertDialog create() {
        builder.setMessage(params.message);
        builder.setCancelable(params.cancelable);
        return builder.create();
    }
}
