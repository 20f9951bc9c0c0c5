/*
 * One DialogInterface click handler shared by several option dialogs: kind picks the branch and
 * data holds that branch's payload. Kind 0 applies a speed from PlayerActivity.PLAYBACK_SPEEDS.
 * Kind 1 runs a PlayerTextAction, showing a cached rewarded interstitial first if one exists. Kind
 * 2 opens DetailsActivity for a notification. Other kinds try to show a rewarded ad before a URL
 * is handled through a DispatchCallback. Host and data must match the kind, since each branch
 * casts them.
 */
package app.callbacks;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import app.dispatch.DispatchCallback;
import app.dispatch.DispatchTask;
import app.support.AdManager;
import app.support.AdRunAfterCallback;
import app.support.InterstitialShowTask;
import app.support.NotificationData;

import com.google.android.gms.internal.ads.Dc;
import com.braravio.app.R;
import com.braravio.app.ui.DetailsActivity;
import com.braravio.app.ui.HomeActivity;
import com.braravio.app.ui.PlayerActivity;

import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public final class OptionClickListener implements DialogInterface.OnClickListener {

    public final int kind;
    public final BaseActivity host;
    public final Object data;

    public OptionClickListener(BaseActivity host, Object data, int kind) {
        this.kind = kind;
        this.host = host;
        this.data = data;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        BaseActivity host = this.host;
        Object data = this.data;
        switch (kind) {
            case 0: {
                PlayerActivity player = (PlayerActivity) host;
                t0.w_2 exoPlayer = player.player;
                float[] speeds = PlayerActivity.PLAYBACK_SPEEDS;
                // which indexes both PLAYBACK_SPEEDS and the String[] labels in data, so the two
                // arrays must share order and length.
                float speed = speeds[which];
                exoPlayer.g0();
                // The new value takes the chosen speed and keeps the pitch unchanged.
                exoPlayer.setPlaybackSpeed(speed);
                TextView tvSpeed = player.findViewById(R.id.tvSpeed);
                // Normal speed always shows as 1x, whatever label the array holds at that index.
                tvSpeed.setText(speeds[which] == 1.0f ? "1x" : ((String[]) data)[which]);
                dialog.dismiss();
                player.showControls();
                return;
            }
            case 1: {
                Dc premiado = AdManager.rewardedInterstitialAd;
                PlayerTextAction action = (PlayerTextAction) data;
                if (premiado == null) {
                    action.run();
                } else {
                    // The static ad slot is emptied before showing, so a later click finds null
                    // and runs its action directly instead of reusing this ad.
                    AdManager.rewardedInterstitialAd = null;
                    PlayerActivity player = (PlayerActivity) host;
                    premiado.c.v = new AdRunAfterCallback(action, player);
                    premiado.b(player, new PlayerTitleLoader(player));
                }
                return;
            }
            case 2: {
                NotificationData notif = (NotificationData) data;
                HomeActivity hostActivity = (HomeActivity) host;
                int defaultMode = DetailsActivity.DEFAULT_MODE;
                hostActivity.startActivity(new Intent(hostActivity, DetailsActivity.class).putExtra("id", notif.target));
                return;
            }
            default: {
                // Here data is the URL, which the callback carries with code 11. Result 2 is
                // delivered at once when no ad unit is available.
                String url = (String) data;
                DispatchCallback callback = new DispatchCallback(host, 11, url);
                JSONObject config = AdManager.getAdsConfig(host);
                // A missing ads config and a missing premiado unit both lead to the immediate
                // result below.
                String premiado = config != null
                        ? AdManager.getAdUnitId("premiado", "ca-app-pub-3940256099942544/5224354917", config)
                        : null;
                if (premiado == null) {
                    callback.onResult(2);
                    return;
                }
                // Both flags are shared between the task posted on AdManager.mainHandler for 20000
                // ms and the InterstitialShowTask. timerCallback wraps the URL callback together
                // with done.
                AtomicBoolean done = new AtomicBoolean(false);
                AtomicBoolean canceled = new AtomicBoolean(false);
                DispatchCallback timerCallback = new DispatchCallback(done, 10, callback);
                AdManager.mainHandler.postDelayed(new DispatchTask(canceled, 27, timerCallback), 20000L);
                InterstitialShowTask showTask = new InterstitialShowTask(done, host, timerCallback, canceled, premiado);
                if (AdManager.adsInitialized.get()) {
                    showTask.run();
                } else {
                    AdManager.requestConsentAndRun(host, showTask);
                }
            }
        }
    }
}
