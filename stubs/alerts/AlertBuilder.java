// Stands in for Material's MaterialAlertDialogBuilder under its shrunk name: params holds what the
// app sets, show() hands them to the real builder and shows the dialog.
package alerts;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import dialogs.AlertParams;

public class AlertBuilder {
    public final AlertParams params = new AlertParams();
    private final MaterialAlertDialogBuilder builder;

    public AlertBuilder(Context context) {
        builder = new MaterialAlertDialogBuilder(context);
    }

    public AlertBuilder setTitle(CharSequence title) {
        builder.setTitle(title);
        return this;
    }

    public AlertBuilder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
        builder.setPositiveButton(text, listener);
        return this;
    }

    public AlertBuilder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
        builder.setNegativeButton(text, listener);
        return this;
    }

    public AlertDialog show() {
        if (params.message != null) {
            builder.setMessage(params.message);
        }
        if (params.items != null) {
            builder.setItems(params.items, params.itemsListener);
        }
        return builder.show();
    }
}
