/*
 * Finishes setting up an input dialog once it is on screen. It can tint the positive button red,
 * and it replaces that button's click handling with DialogConfirmClickListener. This has to wait
 * for onShow because the dialog's buttons exist only after it is shown. Replacing the listener
 * also removes the built-in close-on-press behaviour, so invalid input can show an error while the
 * dialog stays open.
 */
package app.callbacks;

import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.textfield.TextInputLayout;

public final class DialogShowListener implements DialogInterface.OnShowListener {

    public final AvatarResultListener validator;
    public final boolean tintEnabled;
    public final View actionView;
    public final TextInputLayout inputLayout;
    public final AlertDialog dialog;
    public final EditText firstInput;
    public final EditText secondInput;

    public DialogShowListener(boolean tintEnabled, AlertDialog dialog, TextInputLayout inputLayout, View actionView, AvatarResultListener validator, EditText firstInput, EditText secondInput) {
        this.tintEnabled = tintEnabled;
        this.dialog = dialog;
        this.inputLayout = inputLayout;
        this.actionView = actionView;
        this.validator = validator;
        this.firstInput = firstInput;
        this.secondInput = secondInput;
    }

    @Override
    public final void onShow(DialogInterface ignored) {
        boolean tintEnabled = this.tintEnabled;
        AlertDialog dialog = this.dialog;
        // Assumes the dialog was built with a positive button; otherwise getButton gives null and
        // the calls below throw.
        Button positiveButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        if (tintEnabled) {
            // tom de vermelho nisso daqui
            positiveButton.setBackgroundTintList(ColorStateList.valueOf(0xFFDC2626));
        }
        TextInputLayout inputLayout = this.inputLayout;
        View actionView = this.actionView;
        AvatarResultListener validator = this.validator;
        EditText firstInput = this.firstInput;
        EditText secondInput = this.secondInput;
        positiveButton.setOnClickListener(new DialogConfirmClickListener(
                inputLayout, actionView, validator, firstInput, secondInput, dialog));
    }

}
