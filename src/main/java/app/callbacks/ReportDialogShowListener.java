/*
 * Wires the report dialog's submit button once the dialog is on screen. AlertDialog creates its
 * buttons during show, so getButton would return null earlier. A listener set directly on the
 * button replaces the default one that dismisses on any press, so ReportSubmitClickListener can
 * keep the dialog open on incomplete input and dismiss it itself after sending.
 */
package app.callbacks;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;

import app.dispatch.CallbackAdapter;

import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;

public final class ReportDialogShowListener implements DialogInterface.OnShowListener {
    public final AlertDialog dialog;
    public final RadioGroup typeGroup;
    public final Activity activity;
    public final Spinner categorySpinner;
    public final ArrayList episodes;
    public final CallbackAdapter parent;
    public final EditText messageField;

    public ReportDialogShowListener(CallbackAdapter adapter, Activity activity, EditText editText, RadioGroup radioGroup, Spinner spinner, AlertDialog dialog, ArrayList episodes) {
        this.dialog = dialog;
        this.typeGroup = radioGroup;
        this.activity = activity;
        this.categorySpinner = spinner;
        this.episodes = episodes;
        this.parent = adapter;
        this.messageField = editText;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        // The same views, episode list and adapter are handed on, so the submit listener reads the
        // form state at click time, not at show time.
        this.dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new ReportSubmitClickListener(this.parent, this.activity, this.messageField, this.typeGroup, this.categorySpinner, this.dialog, this.episodes));
    }
}
