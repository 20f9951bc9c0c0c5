/*
 * Runs one of two steps for the account screen. Kind 0 shows a loaded rewarded ad and chains a
 * kind 1 task for after it. Kind 1 confirms with a toast and redraws the sections. The kind 0 step
 * does nothing when no rewarded ad is loaded.
 */
package app.callbacks;

import app.dispatch.DispatchCallback;
import app.dispatch.DispatchTask;
import com.google.android.gms.internal.ads.xc;
import com.braravio.app.ui.AccountActivity;
import app.ui.UiUtils;
import app.support.AdManager;
import app.support.AdRunAfterCallback;

public final class AccountSyncTask implements Runnable {
  public final int kind;
  public final AccountActivity activity;
  public final String name;

  public AccountSyncTask(AccountActivity activity, String name, int kind) {
    this.kind = kind;
    this.activity = activity;
    this.name = name;
  }

  @Override public void run() {
    switch (kind) {
      case 0: {
        AccountActivity activity = this.activity;
        int i = AccountActivity.STATE_DEFAULT;
        activity.getClass();
        AccountSyncTask next = new AccountSyncTask(activity, this.name, 1);
        xc ad = AdManager.rewardedAd;
        // The static slot is cleared before showing, so the same ad object is not handed out
        // twice.
        if (ad != null) { AdManager.rewardedAd = null;
          // A one-element array lets the reward task and the dispatch callback share one mutable
          // flag.
          boolean[] earned = new boolean[]{false};
          DispatchTask onReward = new DispatchTask(earned, 26, next);
          AdRunAfterCallback afterDismiss = new AdRunAfterCallback(onReward, activity);
          // Hooked up before the ad is shown, so dismissal already routes to the chained kind 1
          // step.
          ad.c.v = afterDismiss;
          ad.b(activity, new DispatchCallback(earned, 9, activity));
        }
        break;
      }
      default: {
        AccountActivity activity = this.activity;
        String logged = this.name;
        int i = AccountActivity.STATE_DEFAULT;
        activity.getClass();
        UiUtils.toast(activity, "Pronto! " + logged + " sem anúncios.");
        activity.renderSections();
        break;
      }
    }
  }
}
