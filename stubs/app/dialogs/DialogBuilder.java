// Stands in for Material's MaterialAlertDialogBuilder under the name the app imports: the real builder, plus
// `params` (app.alerts.DialogParams) for the parts the app sets as fields, handed to the builder when the dialog
// is made (create, and so show).
package app.dialogs;

import android.content.Context;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import app.alerts.DialogParams;

public class DialogBuilder extends MaterialAlertDialogBuilder {
    public final DialogParams params = new DialogParams();

    public DialogBuilder(Context context) {
        super(context);
    }

    @Override
    public DialogBuilder setTitle(CharSequence title) {
        super.setTitle(title);
        return this;
    }

    @Override
    public DialogBuilder setView(View view) {
        super.setView(view);
        return this;
    }

    @Override
    public AlertDialog create() {
        if (params.message != null) {
            setMessage(params.message);
        }
        if (params.neutralText != null) {
            setNeutralButton(params.neutralText, params.neutralListener);
        }
        return super.create();
    }
}
