/*
 * Takes the result of the avatar picker for the account screen and saves the chosen avatar off the
 * main thread. Cancelled results and results without data are dropped. Otherwise avatar_id is read
 * and handed to a session dispatch, whose outcome goes to DisconnectCallback kind 0.
 */
package app.callbacks;

import android.app.Activity;

import app.dispatch.DispatchCallback;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import com.braravio.app.MovixApp;
import com.braravio.app.ui.AccountActivity;
import session.SessionManager;
import app.support.AsyncRunner;

public final class AvatarResultListener implements ActivityResultCallback {
  public final int kind;
  public final AccountActivity activity;

  public AvatarResultListener(AccountActivity activity, int kind) {
    this.kind = kind;
    this.activity = activity;
  }

  @Override public void onActivityResult(Object result) {
    ActivityResult r = (ActivityResult) result;
    int i = AccountActivity.STATE_DEFAULT;
    AccountActivity activity = this.activity;
    activity.getClass();
    // Matches the RESULT_OK code and the avatar_id extra that the avatar picker's click handler
    // sets.
    if (r.getResultCode() != Activity.RESULT_OK || r.getData() == null) return;
    String chosen = r.getData().getStringExtra("avatar_id");
    SessionManager session = MovixApp.instance.container;
    DispatchCallback action = new DispatchCallback(session, 5, chosen);
    AsyncRunner.runAsync(action, new DisconnectCallback(activity, 0));
  }
}
