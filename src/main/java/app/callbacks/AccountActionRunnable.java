/*
 * Runs one of several account-screen actions, chosen by an integer code fixed at construction, so
 * one Runnable class serves every entry of the account screen. Codes 0 to 3 open the profiles,
 * history, my-list and update screens. Code 4 asks the user to confirm leaving the account, and
 * codes 5, 7 and 8 open edit dialogs through the activity's showEditDialog. Code 6 picks the
 * preferred audio, and any other code starts a background request whose result goes to
 * AccountDevicesCallback.
 */
package app.callbacks;

import android.content.Intent;
import android.content.SharedPreferences;

import app.support.AsyncRunner;

import com.braravio.app.MovixApp;
import com.braravio.app.ui.AccountActivity;
import com.braravio.app.ui.HistoryActivity;
import com.braravio.app.ui.MyListActivity;
import com.braravio.app.ui.ProfilesActivity;
import com.braravio.app.ui.UpdateActivity;

import session.SessionManager;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

public final class AccountActionRunnable implements Runnable {
    /**
     * The switch in run reads this code; values outside 0 to 8 fall into the default branch
     * instead of failing, so a wrong code triggers the background request.
     */
    public final int action;
    public final AccountActivity activity;

    public AccountActionRunnable(AccountActivity accountActivity, int i) {
        this.action = i;
        this.activity = accountActivity;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0:
                int i = AccountActivity.STATE_DEFAULT;
                this.activity.getClass();
                int[] colors = ProfilesActivity.PALETTE_COLORS;
                AccountActivity accountActivity = this.activity;
                accountActivity.startActivity(new Intent(accountActivity, ProfilesActivity.class));
                return;
            case 1:
                int i2 = AccountActivity.STATE_DEFAULT;
                this.activity.getClass();
                AccountActivity accountActivity2 = this.activity;
                accountActivity2.startActivity(new Intent(accountActivity2, HistoryActivity.class));
                return;
            case 2:
                int i3 = AccountActivity.STATE_DEFAULT;
                this.activity.getClass();
                AccountActivity accountActivity3 = this.activity;
                accountActivity3.startActivity(new Intent(accountActivity3, MyListActivity.class));
                return;
            case 3:
                int i4 = AccountActivity.STATE_DEFAULT;
                this.activity.getClass();
                int i5 = UpdateActivity.FLAGS_NONE;
                AccountActivity accountActivity4 = this.activity;
                // The update screen is started with the boolean extra "obrigatoria" set to false.
                accountActivity4.startActivity(new Intent(accountActivity4, UpdateActivity.class).putExtra("obrigatoria", false));
                return;
            case 4:
                int i6 = AccountActivity.STATE_DEFAULT;
                this.activity.getClass();
                AccountActivity accountActivity5 = this.activity;
                // Title and message both depend on isGuest: a guest is warned that the guest list
                // will be erased, and a signed-in user is told they can sign in again.
                MaterialAlertDialogBuilder logoutBuilder = new MaterialAlertDialogBuilder(accountActivity5).setTitle(accountActivity5.isGuest ? "Sair do modo convidado?" : "Sair da conta?");
                logoutBuilder.setMessage(accountActivity5.isGuest ? "Sua Minha lista de convidado ser\u00e1 apagada." : "Voc\u00ea pode entrar de novo quando quiser.");
                // A null negative listener still closes the dialog, since AlertDialog dismisses on
                // a button press; only the positive button has work attached, through
                // DialogClickListener code 0.
                logoutBuilder.setNegativeButton("Cancelar", null);
                logoutBuilder.setPositiveButton("Sair", new DialogClickListener(accountActivity5, 0));
                logoutBuilder.show();
                return;
            case 5:
                // When this flag is true the prompt asks for the password, otherwise for a typed
                // confirmation word, so the flag decides what AvatarResultListener code 0
                // receives.
                boolean z = this.activity.unusedFlag;
                AccountActivity accountActivity6 = this.activity;
                // 129 is a password input type, 1 plain text
                accountActivity6.showEditDialog("Excluir sua conta?", "Apaga sua conta, a Minha lista e o hist\u00f3rico. N\u00e3o d\u00e1 para desfazer.", z ? "Sua senha" : "Digite EXCLUIR", z ? 129 : 1, null, "Excluir", true, new AvatarResultListener(accountActivity6, 0));
                return;
            case 6:
                int i7 = AccountActivity.STATE_DEFAULT;
                this.activity.getClass();
                SessionManager session = MovixApp.instance.container;
                // labels and values are parallel by index: position 0 shows the first label and
                // stands for DUBBED, position 1 for SUBTITLED; values goes to the choice listener
                // along with the session.
                String[] labels = {"Dublado", "Legendado"};
                String[] values = {"DUBBED", "SUBTITLED"};
                String preferred = ((SharedPreferences) session.prefs).getString("preferred_audio", null);
                AccountActivity accountActivity7 = this.activity;
                AccountActivity listenerOwner = this.activity;
                MaterialAlertDialogBuilder audioBuilder = new MaterialAlertDialogBuilder(accountActivity7);
                audioBuilder.setTitle("\u00c1udio preferido");
                DialogChoiceListener choiceListener = new DialogChoiceListener(listenerOwner, session, values, 0);
                // Row 1 is preselected only when the stored value equals SUBTITLED exactly; a
                // missing preference (null), DUBBED or any other string preselects row 0.
                audioBuilder.setSingleChoiceItems(labels, "SUBTITLED".equals(preferred) ? 1 : 0, choiceListener);
                audioBuilder.setNegativeButton("Cancelar", null);
                audioBuilder.show();
                return;
            case 7:
                int i8 = AccountActivity.STATE_DEFAULT;
                this.activity.getClass();
                AccountActivity accountActivity8 = this.activity;
                // Input type 8289 is text with the person-name variation and word capitalization;
                // the field starts with the saved name, or empty when none is stored.
                accountActivity8.showEditDialog("Seu nome", null, "Nome", 8289, ((SharedPreferences) MovixApp.instance.container.prefs).getString("name", ""), "Salvar", false, new AvatarResultListener(accountActivity8, 3));
                return;
            case 8:
                int i9 = AccountActivity.STATE_DEFAULT;
                this.activity.getClass();
                AccountActivity accountActivity9 = this.activity;
                // Input type 528385 is text with all-caps and no suggestions, matching codes like
                // the hint; the field starts empty and the entry goes to AvatarResultListener code
                // 1.
                accountActivity9.showEditDialog("Conectar uma TV", "Na TV, abra o app Braravio: o c\u00f3digo aparece na tela de entrada.", "C\u00f3digo da TV (ex.: ABC-123)", 528385, null, "Conectar", false, new AvatarResultListener(accountActivity9, 1));
                return;
            default:
                int i10 = AccountActivity.STATE_DEFAULT;
                this.activity.getClass();
                // Any unmatched code, 9 for instance, runs ApiRequestTask 12 through AsyncRunner
                // and delivers its result to AccountDevicesCallback code 1.
                AsyncRunner.runAsync(new ApiRequestTask(12), new AccountDevicesCallback(this.activity, 1));
                return;
        }
    }
}
