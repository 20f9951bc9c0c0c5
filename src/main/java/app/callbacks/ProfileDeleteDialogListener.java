/*
 * Deletes a profile in two steps with the same class. The default mode opens a confirmation dialog
 * whose positive button holds a mode 0 instance. Mode 0 then starts the background delete, with a
 * ListResultCallback continuation bound to the activity and the profile.
 */
package app.callbacks;

import android.content.DialogInterface;

import app.support.AsyncRunner;
import com.braravio.app.ui.ProfilesActivity;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

public final class ProfileDeleteDialogListener implements DialogInterface.OnClickListener {
        public final int mode;
        public final ProfilesActivity activity;
        public final FormState profile;

        public ProfileDeleteDialogListener(ProfilesActivity activity, FormState profile, int mode) {
            this.mode = mode;
            this.activity = activity;
            this.profile = profile;
        }

        // Modo 0 apaga o perfil; os demais pedem confirmação.
        @Override public void onClick(DialogInterface dialog, int which) {
            FormState profile = this.profile;
            ProfilesActivity activity = this.activity;
            switch (mode) {
                case 0: 
                    // The task is a CallbackAdapter of kind 24 over the profile, and the
                    // continuation is a ListResultCallback of kind 18 with false.
                    AsyncRunner.runAsync(new app.dispatch.CallbackAdapter(profile, 24), new app.dispatch.ListResultCallback(activity, profile, 18, false));
                    break;
                default: 
                    // The title quotes profile.name. Cancel has a null listener, so it only
                    // dismisses the dialog.
                    MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(activity).setTitle("Apagar “" + profile.name + "”?");
                    builder.setMessage("A Minha lista e o que foi assistido neste perfil serão apagados.");
                    builder.setPositiveButton("Apagar", new ProfileDeleteDialogListener(activity, profile, 0));
                    builder.setNegativeButton("Cancelar", null);
                    builder.show();
                    break;
            }
        }
    }
