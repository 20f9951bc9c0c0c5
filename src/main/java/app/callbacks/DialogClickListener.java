/*
 * Answers dialog button presses with an action picked by kind, and each kind expects a different
 * target type. Several kinds start an ApiRequestTask through AsyncRunner and route its result to a
 * screen-specific callback. Others open login in upgrade mode, run a given Runnable,
 * PlayerTextAction or DispatchAction, or record a time in AppState. The dialog and the index of
 * the pressed button are not used.
 */
package app.callbacks;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import app.dispatch.DispatchAction;
import com.braravio.app.ui.AccountActivity;
import com.braravio.app.ui.HistoryActivity;
import com.braravio.app.ui.LoginActivity;
import app.api.ApiHelper;
import app.callback.CallbackAdapter;
import app.support.AppState;
import app.support.AsyncRunner;

public final class DialogClickListener implements DialogInterface.OnClickListener {
  public final int kind;
  public final Object target;

  public DialogClickListener(Object target, int kind) {
    this.kind = kind;
    this.target = target;
  }

  @Override public void onClick(DialogInterface dialog, int which) {
    switch (kind) {
      case 0: {
        int i = AccountActivity.STATE_DEFAULT;
        AccountActivity activity = (AccountActivity) target;
        activity.getClass();
        AsyncRunner.runAsync(new ApiRequestTask(13), new AccountDevicesCallback(activity, 0));
        break;
      }
      case 1: {
        // Here the target is the devices callback itself, which gives access to its activity for a
        // follow-up request.
        AccountDevicesCallback callback = (AccountDevicesCallback) target;
        callback.getClass();
        int i = AccountActivity.STATE_DEFAULT;
        AccountActivity activity = callback.activity;
        activity.getClass();
        AsyncRunner.runAsync(new ApiRequestTask(29), new DisconnectCallback(activity, 1));
        break;
      }
      case 2: {
        BaseActivity activity = (BaseActivity) target;
        activity.getClass();
        int i = LoginActivity.FLAG_NONE;
        activity.startActivity(new Intent(activity, LoginActivity.class).putExtra("upgrade", true));
        break;
      }
      case 3: {
        Runnable action = (Runnable) target;
        // Null-checked, so a dialog can be given no action.
        if (action != null) action.run();
        break;
      }
      case 4: {
        int i = HistoryActivity.NAV_ID;
        HistoryActivity activity = (HistoryActivity) target;
        activity.getClass();
        // Reached from HistoryClickListener's "Limpar" confirmation.
        AsyncRunner.runAsync(new ApiRequestTask(3), new CallbackAdapter(activity, 7));
        break;
      }
      case 5: {
        ((PlayerTextAction) target).run();
        break;
      }
      case 6: {
        AsyncRunner.runAsync(new ApiRequestTask(13), new ApiHelper((Activity) target, 22));
        break;
      }
      case 7: {
        // Resets the shown-once flag and stores the current time in milliseconds under the target
        // key.
        AppState.shownOnce = false;
        AppState.cache.put((String) target, System.currentTimeMillis());
        break;
      }
      // Kind 8 and above expect a DispatchAction target.
      default: {
        ((DispatchAction) target).execute();
        break;
      }
    }
  }
}
