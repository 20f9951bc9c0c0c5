/*
 * Handles the save button of the profile form dialog. It collects the trimmed name, the kids flag,
 * the selected age rating and the first entry of ageOptions as the avatar. With a non-empty name
 * it starts a ProfileSaveTask whose continuation is a ProfileSaveCallback given the same values
 * except the avatar.
 */
package app.callbacks;

import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.EditText;

import app.support.AsyncRunner;
import app.ui.UiUtils;
import com.braravio.app.ui.ProfilesActivity;

public final class ProfileSaveDialogListener implements DialogInterface.OnClickListener {
        public final FormState profile;
        public final String[] ageOptions;
        public final int[] ageSelection;
        public final ProfilesActivity activity;
        public final EditText nameField;
        public final CheckBox kidsCheck;

        public ProfileSaveDialogListener(ProfilesActivity activity, FormState profile, EditText nameField, CheckBox kidsCheck, int[] ageSelection, String[] ageOptions) {
            this.activity = activity;
            this.profile = profile;
            this.nameField = nameField;
            this.kidsCheck = kidsCheck;
            this.ageSelection = ageSelection;
            this.ageOptions = ageOptions;
        }

        @Override
        public void onClick(DialogInterface d, int which) {
            ProfilesActivity activity = this.activity;
            // Trimming makes a name of only spaces count as empty.
            String name = nameField.getText().toString().trim();
            boolean kids = kidsCheck.isChecked();
            // The age rating is read from the shared selection slot at click time, so it reflects
            // the last choice made while the dialog was open.
            int ageRating = ageSelection[0];
            // The avatar is always the first element of ageOptions, whatever index ageSelection
            // holds.
            String avatar = ageOptions[0];
            String text;
            // An empty name only shows a toast; no request is started.
            if (name.isEmpty()) {
                text = "Dê um nome ao perfil.";
                UiUtils.toast(activity, text);
            } else {
                FormState p1 = this.profile;
                ProfileSaveTask p2 = new ProfileSaveTask(p1, name, kids, ageRating, avatar);
                AsyncRunner.runAsync(p2, new app.dispatch.ProfileSaveCallback(activity, p1, name, kids, ageRating));
            }
        }
    }
