/*
 * Validates and submits the report form when its positive button is pressed. It reads the checked
 * problem type, the optional episode choice and the message. It then starts a ReportProblemTask in
 * the background for the DetailsActivity reached through the adapter and dismisses the dialog
 * without waiting for the result.
 */
package app.callbacks;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;

import app.dispatch.CallbackAdapter;
import app.support.AsyncRunner;

import catalog.Episode;

import com.braravio.app.ui.DetailsActivity;

import androidx.appcompat.app.AlertDialog;

import app.ui.UiUtils;

import java.util.ArrayList;

import session.SessionManager;

public final class ReportSubmitClickListener implements View.OnClickListener {
    public final RadioGroup typeGroup;
    public final Activity activity;
    public final Spinner categorySpinner;
    public final ArrayList episodes;
    public final CallbackAdapter parent;
    public final EditText messageField;
    public final AlertDialog dialog;

    public ReportSubmitClickListener(CallbackAdapter adapter, Activity activity, EditText editText, RadioGroup radioGroup, Spinner spinner, AlertDialog dialog, ArrayList episodes) {
        this.typeGroup = radioGroup;
        this.activity = activity;
        this.categorySpinner = spinner;
        this.episodes = episodes;
        this.parent = adapter;
        this.messageField = editText;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // str stays null when the dialog has no spinner or its first entry is selected, so the
        // task then sends a JSON null episodeId.
        String str = null;
        RadioGroup radioGroup = this.typeGroup;
        // With nothing checked, getCheckedRadioButtonId returns -1 and findViewById(-1) returns
        // null, which the check below catches.
        View selectedView = radioGroup.findViewById(radioGroup.getCheckedRadioButtonId());
        // Returning here leaves the dialog open, so the user can pick a type after the toast.
        if (selectedView == null) {
            UiUtils.toast(this.activity, "Escolha o tipo de problema.");
            return;
        }
        Spinner spinner = this.categorySpinner;
        // Position 0 of the spinner is the "no episode" entry
        if (spinner != null && spinner.getSelectedItemPosition() > 0) {
            // Selecting position 2, for example, picks episodes.get(1); episodes must follow the
            // spinner's order after its first entry.
            str = ((Episode) this.episodes.get(spinner.getSelectedItemPosition() - 1)).id;
        }
        String episodeId = str;
        // Each type radio button must carry its reason as a String tag; any other tag type throws
        // ClassCastException.
        String reason = (String) selectedView.getTag();
        // The message is passed raw; trimming and dropping a blank message happen in
        // ReportProblemTask.
        String message = this.messageField.getText().toString();
        // Assumes the adapter's target is a ReportOptionsCallback whose target is the DetailsActivity.
        // Any other setup throws ClassCastException.
        DetailsActivity detailsActivity = ((ReportOptionsCallback) this.parent.getTarget()).target;
        // Results go to the CallbackAdapter of package app.callback with code 6, not to the
        // app.dispatch adapter held in parent.
        AsyncRunner.runAsync(new ReportProblemTask(detailsActivity.userId, episodeId, reason, message), new app.callback.CallbackAdapter(detailsActivity, 6));
        this.dialog.dismiss();
    }
}
