/*
 * Turns the reason list into a dialog form with one radio button per reason object, an episode
 * spinner only when the screen has episodes, and an optional text field. Both buttons get null
 * listeners. Before show, the form's fields, the episode list and a CallbackAdapter kind 0
 * wrapping this callback go to ReportDialogShowListener, which reads the choices. Errors go to the
 * activity's own handler first, then to a toast.
 */
package app.callbacks;

import android.content.DialogInterface;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import app.dispatch.CallbackAdapter;
import app.support.ResultCallback;
import app.ui.UiUtils;
import catalog.ApiException;
import catalog.Episode;
import com.braravio.app.ui.DetailsActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Result of GET /reportar on the details screen: builds the "report a problem" dialog. Each radio
 * button carries its reason id as its tag; for a title with episodes a spinner picks the whole
 * title (position 0) or one episode. ReportDialogShowListener installs the submit handler once the
 * dialog shows.
 */
public final class ReportOptionsCallback implements ResultCallback {
    public final DetailsActivity target;

    public ReportOptionsCallback(DetailsActivity target) {
        this.target = target;
    }

    @Override
    public void onResult(Object result) {
        DetailsActivity activity = this.target;
        // The answer can arrive after the screen closed; no dialog is built then.
        if (activity.isFinishing() || activity.isDestroyed()) return;
        // A missing or non-array "motivos" gives null, so the loop below adds nothing and the
        // group stays empty.
        JSONArray reasons = ((JSONObject) result).optJSONArray("motivos");
        LinearLayout form = new LinearLayout(activity);
        form.setOrientation(LinearLayout.VERTICAL);
        int pad = UiUtils.dp(activity, 20);
        form.setPadding(pad, pad / 2, pad, 0);
        RadioGroup group = new RadioGroup(activity);
        for (int i = 0; reasons != null && i < reasons.length(); i++) {
            JSONObject reason = reasons.optJSONObject(i);
            // Entries that are not objects are skipped without a button.
            if (reason == null) continue;
            RadioButton button = new RadioButton(activity);
            // RadioGroup tracks its checked button by view id, so each button needs a unique one.
            button.setId(View.generateViewId());
            button.setText(reason.optString("nome"));
            // optString gives an empty tag when a reason has no "id".
            button.setTag(reason.optString("id"));
            group.addView(button);
        }
        form.addView(group);
        ArrayList episodes = activity.allEpisodes;
        // Stays null for a title without episodes, and the show listener receives that null.
        Spinner spinner = null;
        if (!episodes.isEmpty()) {
            ArrayList<String> labels = new ArrayList<>();
            // Because this label takes position 0, spinner position p stands for episodes index p
            // - 1.
            labels.add("O título todo");
            for (Object o : episodes) {
                Episode episode = (Episode) o;
                labels.add(episode.episodeCode() + " · " + episode.displayTitle());
            }
            spinner = new Spinner(activity);
            spinner.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_spinner_dropdown_item, labels));
            form.addView(spinner);
        }
        EditText message = new EditText(activity);
        message.setHint("Conte o que aconteceu (opcional)");
        form.addView(message);
        AlertDialog dialog = new MaterialAlertDialogBuilder(activity)
                .setTitle("Reportar problema")
                .setView(form)
                .setPositiveButton("Enviar", null)
                .setNegativeButton("Cancelar", null)
                .create();
        dialog.setOnShowListener(new ReportDialogShowListener(new CallbackAdapter(this, 0), activity, message, group, spinner, dialog, episodes));
        dialog.show();
    }

    @Override
    public void onError(ApiException error) {
        DetailsActivity activity = this.target;
        // A toast only when the activity did not take the error itself.
        if (!activity.handleApiError(error)) {
            UiUtils.toast(activity, error.getMessage());
        }
    }
}
