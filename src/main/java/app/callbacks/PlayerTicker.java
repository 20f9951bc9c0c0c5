/*
 * Self-rescheduling Runnable on PlayerActivity.handler, where mode selects one of three loops.
 * Mode 0 runs every 500 ms to drive the skip button, seekTargetMs and the automatic end screen.
 * Mode 1 refreshes the time bar and time labels every 500 ms, but keeps itself going only while
 * the controls are visible. Any other mode saves progress every 15 s. Each instance reposts
 * itself, so handler.removeCallbacks with that same instance is what stops it.
 */
package app.callbacks;

import android.view.View;
import android.widget.TextView;

import androidx.media3.common.util.Util;
import androidx.media3.ui.DefaultTimeBar;

import com.google.android.material.button.MaterialButton;
import com.braravio.app.R;
import com.braravio.app.ui.PlayerActivity;

import java.util.Formatter;

public final class PlayerTicker implements Runnable {

    public final int mode;
    public final PlayerActivity player;

    public PlayerTicker(PlayerActivity player, int mode) {
        this.mode = mode;
        this.player = player;
    }

    @Override
    public final void run() {
        StringBuilder sb;
        switch (mode) {
            case 0: {
                PlayerActivity playerActivity = player;
                boolean inOutro;
                t0.w_2 s = playerActivity.player;
                if (s != null) {
                    long pos = s.E();
                    long dur = playerActivity.player.J();
                    // the outro window takes precedence over the intro window
                    boolean showSkipOutro = PlayerActivity.isInsideSegment(playerActivity, pos, playerActivity.recapStartMs, playerActivity.recapEndMs);
                    boolean inIntro = !showSkipOutro && PlayerActivity.isInsideSegment(playerActivity, pos, playerActivity.introStartMs, playerActivity.introEndMs);
                    playerActivity.seekTargetMs = showSkipOutro ? playerActivity.recapEndMs : inIntro ? playerActivity.introEndMs : -1L;
                    MaterialButton skipIntroButton = playerActivity.findViewById(R.id.btnSkipIntro);
                    if (showSkipOutro || inIntro) {
                        skipIntroButton.setText(showSkipOutro ? "Pular resumo" : "Pular abertura");
                    }
                    inOutro = showSkipOutro || inIntro;
                    // The 200 ms fade runs only when the button turns visible, so ticks inside a
                    // window don't restart it. Leaving the window hides the button at once.
                    if (inOutro && skipIntroButton.getVisibility() != View.VISIBLE) {
                        skipIntroButton.setAlpha(0.0f);
                        skipIntroButton.setVisibility(View.VISIBLE);
                        skipIntroButton.animate().alpha(1.0f).setDuration(200L).start();
                    } else if (!inOutro && skipIntroButton.getVisibility() == View.VISIBLE) {
                        skipIntroButton.setVisibility(View.GONE);
                    }
                    // endScreenShown is set before showing, so later ticks skip this block.
                    // Durations of 180000 ms (3 minutes) or less never trigger it.
                    if (playerActivity.nextEpisode != null && !playerActivity.endScreenShown && !playerActivity.endScreenSuppressed && playerActivity.player.i() && dur > 180000L && playerActivity.isNearEnd(pos, dur)) {
                        playerActivity.endScreenShown = true;
                        playerActivity.showEndScreen();
                    }
                }
                // The loop is reposted even while player is null, so it keeps polling until a
                // player exists.
                playerActivity.handler.postDelayed(this,500L);
                return;
            }
            case 1: {
                PlayerActivity playerActivity2 = player;
                t0.w_2 s2 = playerActivity2.player;
                // Skipped while the user scrubs, so the label ScrubListener writes isn't
                // overwritten.
                if (s2 != null && !playerActivity2.seeking) {
                    // Going by the code, elapsed is the time bar duration and the tvDuration text.
                    // It is clamped so a negative value shows as 0.
                    long elapsed = Math.max(0L, s2.J());
                    long currentTime = playerActivity2.player.E();
                    DefaultTimeBar timeBar = playerActivity2.timeBar;
                    timeBar.setDuration(elapsed);
                    timeBar.setPosition(currentTime);
                    t0.w_2 exoPlayer = playerActivity2.player;
                    exoPlayer.g0();
                    long buffered;
                    buffered = exoPlayer.y();
                    playerActivity2.timeBar.setBufferedPosition(buffered);
                    // One StringBuilder serves both labels. Util.getStringForTime clears it before
                    // formatting, so the second call doesn't append to the first.
                    sb = new StringBuilder();
                    Formatter formatter = new Formatter(sb);
                    TextView positionLabel = playerActivity2.findViewById(R.id.tvCurrentTime);
                    positionLabel.setText(Util.getStringForTime(sb, formatter, currentTime));
                    TextView durationLabel = playerActivity2.findViewById(R.id.tvDuration);
                    String stringX = Util.getStringForTime(sb, formatter, elapsed);
                    durationLabel.setText(stringX);
                }
                // Once the controls are hidden this loop ends, and it has to be posted again to
                // resume.
                if (player.isControlsVisible()) {
                    player.handler.postDelayed(this,500L);
                    return;
                }
                return;
            }
            default: {
                PlayerActivity playerActivity3 = player;
                C.s_2 s2 = playerActivity3.player;
                // Progress is saved only while s2.i() returns true, but the 15 s loop keeps
                // running either way.
                if (s2 != null && s2.i()) {
                    playerActivity3.saveProgress(false);
                }
                playerActivity3.handler.postDelayed(this,15000L);
                return;
            }
        }
    }
}
