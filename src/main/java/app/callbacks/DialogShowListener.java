package app.callbacks;

import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.view.View;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;
import dialogs.DialogHolder;
import dialogs.DialogViews;

/**
 * Runs once the dialog is showing and its positive button exists. It replaces that button's click
 * handling, so DialogConfirmClickListener decides whether the dialog closes.
 */
public final class DialogShowListener implements DialogInterface.OnShowListener {

    public final AvatarResultListener validator;
    public final boolean tintEnabled;
    public final View actionView;
    public final TextInputLayout inputLayout;
    public final DialogHolder dialog;
    public final EditText firstInput;
    public final EditText secondInput;

    public DialogShowListener(boolean tintEnabled, DialogHolder dialog, TextInputLayout inputLayout, View actionView, AvatarResultListener validator, EditText firstInput, EditText secondInput) {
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
        DialogHolder dialog = this.dialog;
        DialogViews views = dialog.views;
        // The positive button gets an opaque red tint, only when tintEnabled is set.
        if (tintEnabled) {
            // tom de vermelho nisso daqui
            views.positiveButton.setBackgroundTintList(ColorStateList.valueOf(0xFFDC2626));
        }
        TextInputLayout inputLayout = this.inputLayout;
        View actionView = this.actionView;
        AvatarResultListener validator = this.validator;
        EditText firstInput = this.firstInput;
        EditText secondInput = this.secondInput;
        // Passing the dialog along lets the confirm handler or its result callbacks dismiss it
        // later.
        views.positiveButton.setOnClickListener(new DialogConfirmClickListener(
                inputLayout, actionView, validator, firstInput, secondInput, dialog));
    }

}
