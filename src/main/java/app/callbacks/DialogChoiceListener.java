/*
 * Handles taps in three account dialogs, chosen by kind, and casts the three untyped fields
 * differently for each kind. Kind 0 saves a preferred audio option, kind 1 confirms a device
 * disconnect, and any other kind handles a tap on a row of the device list. The device-list kind
 * opens a confirmation dialog whose button is another instance of this class with kind 1. The flow
 * therefore runs list, then confirm, then request.
 */
package app.callbacks;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import app.core.Dispatcher;
import app.support.AsyncRunner;
import com.braravio.app.ui.AccountActivity;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import session.SessionManager;

import java.io.Serializable;
import java.util.ArrayList;

public final class DialogChoiceListener implements DialogInterface.OnClickListener {

    public final Object first;
    public final Object second;
    public final Serializable third;
    public final int kind;

    public DialogChoiceListener(Object first, Object second, Serializable third, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 0:
                String[] options = (String[]) third;
                String chosen = options[which];
                AccountActivity audio = (AccountActivity) first;
                SessionManager prefsAudio = (SessionManager) second;
                ((SharedPreferences) prefsAudio.prefs).edit().putString("preferred_audio", chosen).apply();
                dialog.dismiss();
                audio.renderSections();
                break;
            case 1:
                AccountActivity owner = (AccountActivity) first;
                // ApiCall kind 2 sends DELETE /aparelhos/{id}. The device name goes to the
                // Dispatcher along with the activity.
                AsyncRunner.runAsync(new ApiCall((String) second, 2),
                        new Dispatcher(owner, (String) third, 17, false));
                break;
            default:
                AccountDevicesCallback revoke = (AccountDevicesCallback) first;
                ArrayList<String> ids = (ArrayList<String>) second;
                ArrayList<String> labels = (ArrayList<String>) third;
                // ids and labels are index-aligned with the dialog rows. A null id marks this
                // device or the unnamed-access row, and tapping either does nothing.
                String otherId = ids.get(which);
                if (otherId != null) {
                    // Drops the three-char emoji-and-space prefix and keeps the text before " · ".
                    // For example, an icon, a space and "Quarto · usado ontem" give "Quarto".
                    String otherName = labels.get(which).substring(3).split(" · ")[0];
                    AccountActivity host = revoke.activity;
                    MaterialAlertDialogBuilder confirm = new MaterialAlertDialogBuilder(host).setTitle("Desconectar “" + otherName + "”?");
                    confirm.setMessage("Esse aparelho sai da sua conta. Para usar de novo, é só conectar outra vez.");
                    confirm.setNegativeButton("Cancelar", null);
                    confirm.setPositiveButton("Desconectar", new DialogChoiceListener(host, otherId, otherName, 1));
                    confirm.show();
                }
                break;
        }
    }

}
