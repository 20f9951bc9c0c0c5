/*
 * Validates the text field of a modal dialog when its positive button is pressed, then starts the
 * matching request. The AvatarResultListener's kind picks the action: account deletion, linking a
 * TV by code, or renaming. DialogShowListener installs this listener after the dialog is shown, so
 * the button no longer closes the dialog on its own. Only a rename closes the dialog here; the
 * other two actions hand the dialog and the field to their callback.
 */
package app.callbacks;

import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import account.DeleteResultCallback;
import app.core.CodeResultCallback;
import app.core.ActionDispatcher;
import app.dispatch.DeleteAccountTask;
import app.support.AsyncRunner;
import com.google.android.material.textfield.TextInputLayout;
import com.braravio.app.ui.AccountActivity;

public final class DialogConfirmClickListener implements View.OnClickListener {
    public final AvatarResultListener validator;
    public final View view;
    public final EditText input;
    public final AlertDialog dialog;
    public final TextInputLayout inputLayout;

    public DialogConfirmClickListener(TextInputLayout inputLayout, View view, AvatarResultListener validator, EditText input, EditText secondInput, AlertDialog dialog) {
        this.inputLayout = inputLayout;
        this.view = view;
        this.validator = validator;
        this.input = input;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        boolean z;
        // Errors from an earlier attempt are cleared on both fields before validating again.
        inputLayout.setError(null);
        ((TextInputLayout) view.findViewById(com.braravio.app.R.id.modalInput2)).setError(null);
        AvatarResultListener result = validator;
        EditText editText = input;
        AlertDialog dialog = this.dialog;
        switch (result.kind) {
            case 0: {
                AccountActivity activity = result.activity;
                String value = editText.getText().toString();
                if (value.trim().isEmpty()) {
                    // The error wording depends on activity.unusedFlag. Once the value has any
                    // non-space character, it is sent exactly as typed, without trimming.
                    AccountActivity.setFieldError(editText, activity.unusedFlag ? "Informe sua senha." : "Digite EXCLUIR.");
                } else {
                    AsyncRunner.runAsync(new DeleteAccountTask(activity, 6, value),
                            new DeleteResultCallback(activity, dialog, editText));
                }
                z = false;
                break;
            }
            case 1: {
                AccountActivity activity = result.activity;
                // Everything except ASCII letters and digits is dropped before counting. "ab-12
                // 3c" becomes "ab123c", which has six chars, so it is accepted and sent with
                // ApiCall kind 0 (POST /auth/tv/conectar).
                String value = editText.getText().toString().replaceAll("[^A-Za-z0-9]", "");
                if (value.length() != 6) {
                    AccountActivity.setFieldError(editText, "O código tem 6 letras/números.");
                } else {
                    AsyncRunner.runAsync(new ApiCall(value, 0),
                            new CodeResultCallback(activity, dialog, editText, value, 16, false));
                }
                z = false;
                break;
            }
            default: {
                AccountActivity activity = result.activity;
                String value = editText.getText().toString().trim();
                // The name is trimmed first, so "  a " fails with length 1. A name of two or more
                // chars is sent with ApiCall kind 1 (POST /eu).
                if (value.length() < 2) {
                    AccountActivity.setFieldError(editText, "Pelo menos 2 letras.");
                    z = false;
                } else {
                    AsyncRunner.runAsync(new ApiCall(value, 1), new ActionDispatcher(activity, 16, value));
                    z = true;
                }
            }
        }
        // Only the rename path sets z, so the dialog closes without waiting for that response.
        if (z) dialog.dismiss();
    }
}
