/*
 * Dispatches clicks on the player screen by an action code fixed at construction, acting on the
 * PlayerActivity it holds. The actions cover closing, screen lock, picture-in-picture, casting,
 * audio switching, next episode, end-screen dismissal, resume, resize, the episode panel,
 * settings, playback controls and speed. Each branch reads or writes the activity's public fields
 * and its player, then calls activity helpers. Because these touch views, the listener runs on the
 * UI thread while the activity is alive.
 */
package app.callbacks;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import com.braravio.app.MovixApp;
import com.braravio.app.ui.PlayerActivity;

import app.handlers.TaskResultHandler;
import app.support.AsyncRunner;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

/** Cliques dos controles do player. */
public final class PlayerControlsClickListener implements View.OnClickListener {

    public final int action;
    public final PlayerActivity player;

    public PlayerControlsClickListener(PlayerActivity player, int action) {
        this.action = action;
        this.player = player;
    }

    @Override
    public final void onClick(View v) {
        PlayerActivity p = player;
        switch (action) {
            case 0:
                p.finish();
                return;
            case 1:
                p.setScreenLocked(false);
                return;
            case 2:
                p.enterPictureInPicture();
                return;
            case 3: {
                // tenta as telas de transmissão conhecidas; sem nenhuma, explica como espelhar
                p.needsResume = false;
                Intent[] intents = {new Intent("android.settings.CAST_SETTINGS"),
                        new Intent("android.settings.WIFI_DISPLAY_SETTINGS"),
                        new Intent().setClassName("com.samsung.android.smartmirroring",
                                "com.samsung.android.smartmirroring.CastingActivity")};
                // Intents are tried in order, and ActivityNotFoundException or SecurityException
                // moves on to the next. The first launch that works returns, so the help dialog
                // shows only when all three fail.
                for (Intent intent : intents) {
                    try {
                        p.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION));
                        C.s_2 current = p.player;
                        p.needsResume = current != null && current.i();
                    } catch (ActivityNotFoundException | SecurityException e) {
                        continue;
                    }
                    return;
                }
                MaterialAlertDialogBuilder dialog = new MaterialAlertDialogBuilder(p).setTitle("Espelhar na TV");
                dialog.setMessage("Puxe a barra de notificações do celular e procure Transmitir, Smart View ou Espelhar tela. A TV precisa estar no mesmo Wi-Fi.");
                dialog.setPositiveButton("Entendi", null);
                dialog.show();
                return;
            }
            case 4: {
                // Any selection other than DUBBED, null included, targets DUBBED. Nothing changes
                // unless hasAudioType accepts the target. On a switch, p.player.E() is kept in
                // lastPositionMs, sourceIndex restarts at 0, and the choice is saved as
                // preferred_audio before the source reloads.
                String audio = "DUBBED";
                if ("DUBBED".equals(p.selectedAudio)) {
                    audio = "SUBTITLED";
                }
                if (p.hasAudioType(audio)) {
                    p.lastPositionMs = p.player.E();
                    p.selectedAudio = audio;
                    p.sourceIndex = 0;
                    ((SharedPreferences) MovixApp.instance.container.prefs).edit().putString("preferred_audio", audio).apply();
                    p.updateAudioLabel();
                    p.playCurrentSource();
                }
                return;
            }
            // Codes 5 and 6 behave identically.
            case 5:
                p.playNextEpisode();
                return;
            case 6:
                p.playNextEpisode();
                return;
            case 7:
                // The pending countdown is cancelled before the overlay is hidden, and
                // endScreenSuppressed records the dismissal.
                p.handler.removeCallbacks(p.autoplayCountdownRunnable);
                p.endScreenSuppressed = true;
                p.findViewById(2131362352).setVisibility(View.GONE);
                return;
            case 8:
                p.seekToSavedPosition();
                return;
            case 9: {
                // Cycles 0, 1, 2, 0. Both RESIZE_MODES and RESIZE_LABELS need at least 3
                // entries. The label is hidden again after 700 ms.
                int index = p.resizeModeIndex = (p.resizeModeIndex + 1) % 3;
                // The mode and the label are both read with the same updated index. A null label
                // keeps the previous text but still shows the view.
                p.playerView.setResizeMode(PlayerActivity.RESIZE_MODES[index]);
                TextView label = (TextView) p.findViewById(2131362362);
                String text = PlayerActivity.RESIZE_LABELS[p.resizeModeIndex];
                if (text != null) {
                    label.setText(text);
                }
                label.setVisibility(View.VISIBLE);
                label.bringToFront();
                p.handler.postDelayed(new ViewActionRunnable(label, 0), 700L);
                return;
            }
            case 10: {
                View panel = p.findViewById(2131362360);
                panel.setVisibility(View.VISIBLE);
                panel.bringToFront();
                p.hideControls();
                // The panel is shown and the controls hidden first. Episodes already in memory are
                // bound directly; otherwise PlayerTitleLoader runs through AsyncRunner and its
                // result goes to TaskResultHandler with code 16.
                if (p.episodes != null) {
                    p.bindEpisodeList();
                } else {
                    AsyncRunner.runAsync(new PlayerTitleLoader(p), new TaskResultHandler(p, 16));
                }
                return;
            }
            case 11:
                p.hideSettings();
                return;
            case 12:
                p.setScreenLocked(true);
                return;
            case 13: {
                t0.w_2 current = p.player;
                // Unlike codes 14 and 15, controls are shown again only when a player exists.
                if (current != null) {
                    if (current.K()) {
                        p.player.k();
                    } else {
                        // retoma a reprodução
                        t0.w_2 exo = p.player;
                        exo.g0();
                        exo.play();
                    }
                    p.showControls();
                }
                return;
            }
            case 14: {
                C.s_2 current = p.player;
                if (current != null) {
                    current.l();
                }
                p.showControls();
                return;
            }
            case 15: {
                C.s_2 current = p.player;
                if (current != null) {
                    current.m();
                }
                p.showControls();
                return;
            }
            default:
                // Needs at least 6 PLAYBACK_SPEEDS. 1.0 becomes Normal (1x), and other values drop
                // .0 and use a comma, e.g. 1.5 gives 1,5x and 2.0 gives 2x. The checked row is the
                // last speed within 0.01 of the current one, else index 2.
                if (p.player != null) {
                    String[] labels = new String[6];
                    int checked = 2;
                    for (int k = 0; k < 6; k++) {
                        float[] speeds = PlayerActivity.PLAYBACK_SPEEDS;
                        labels[k] = speeds[k] == 1.0F ? "Normal (1x)"
                                : String.valueOf(speeds[k]).replace(".0", "").replace('.', ',') + "x";
                        t0.w_2 exo = p.player;
                        exo.g0();
                        if (Math.abs(exo.getPlaybackParameters().speed - speeds[k]) < 0.01F) {
                            checked = k;
                        }
                    }
                    // Auto-hide is cancelled while the dialog is open. DialogCancelListener code 1
                    // calls showControls when the dialog is cancelled.
                    p.handler.removeCallbacks(p.hideControlsRunnable);
                    MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(p).setTitle("Velocidade");
                    OptionClickListener listener = new OptionClickListener(p, labels, 0);
                    builder.setSingleChoiceItems(labels, checked, listener);
                    builder.setOnCancelListener(new DialogCancelListener(p, 1));
                    builder.show();
                }
                return;
        }
    }
}
