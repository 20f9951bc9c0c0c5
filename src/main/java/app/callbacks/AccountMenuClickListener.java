/*
 * Routes taps on the account screen's menu entries by kind. Kind 0 opens login in upgrade mode, 1
 * edits the stored display name, 2 opens the saved list, and every other kind opens the watch
 * history. Kind 1 and the default branch do nothing while the activity reports a guest session.
 */
package app.callbacks;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.braravio.app.MovixApp;
import com.braravio.app.ui.AccountActivity;
import com.braravio.app.ui.HistoryActivity;
import com.braravio.app.ui.LoginActivity;
import com.braravio.app.ui.MyListActivity;

public final class AccountMenuClickListener implements View.OnClickListener {
  /**
   * Picks the branch in onClick; any value above 2 falls through to the history branch.
   */
  public final int kind;
  public final AccountActivity activity;

  public AccountMenuClickListener(AccountActivity activity, int kind) {
    this.kind = kind;
    this.activity = activity;
  }

  @Override public void onClick(View view) {
    AccountActivity activity = this.activity;
    switch (kind) {
      case 0: {
        int i = AccountActivity.STATE_DEFAULT;
        activity.getClass();
        int login = LoginActivity.FLAG_NONE;
        // Same intent as DialogClickListener kind 2: LoginActivity with the upgrade extra set to
        // true.
        activity.startActivity(new Intent(activity, LoginActivity.class).putExtra("upgrade", true));
        break;
      }
      case 1: {
        if (!activity.isGuest) {
          // The saved name prefills the dialog; an empty string is used when none is stored.
          String current = ((SharedPreferences) MovixApp.instance.container.prefs).getString("name", "");
          activity.showEditDialog("Seu nome", null, "Nome", 8289, current, "Salvar", false,
              new AvatarResultListener(activity, 3));
        }
        break;
      }
      case 2: {
        int i = AccountActivity.STATE_DEFAULT;
        activity.getClass();
        activity.startActivity(new Intent(activity, MyListActivity.class));
        break;
      }
      default:
        if (!activity.isGuest) {
          activity.startActivity(new Intent(activity, HistoryActivity.class));
        }
        break;
    }
  }
}
