/*
 * Media3 Player.Listener bound to one PlayerActivity that turns player callbacks into activity
 * state changes. It resumes at a stored position on the first ready state and saves progress when
 * playback stops or ends. It also keeps picture-in-picture parameters current, tracks user seeks
 * for later intro recording and hands playback errors to the source fallback. pendingSeekMs links
 * the ready handler to the seek handler.
 */
package app.callbacks;

import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;

import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;
import androidx.media3.common.VideoSize;

import com.braravio.app.R;
import com.braravio.app.ui.PlayerActivity;

public final class PlayerEventListener implements Player.Listener {

    public final PlayerActivity player;

    public PlayerEventListener(PlayerActivity player) {
        this.player = player;
    }

    @Override
    public final void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
        PlayerActivity player = this.player;
        player.updatePlayPauseButton(playWhenReady);
    }

    @Override
    public final void onPlaybackStateChanged(int state) {
        PlayerActivity player = this.player;
        // State 3 is Player.STATE_READY and 4 is STATE_ENDED. lastPositionMs is cleared after use,
        // so only the first ready state after it was set jumps there.
        if (state == 3 && player.lastPositionMs > 0L) {
            // For 2 s after this the seek handler in onPositionDiscontinuity() ignores discontinuities, so the resume
            // seek isn't taken for a user seek.
            player.pendingSeekMs = SystemClock.elapsedRealtime() + 2000L;
            player.player.o(5, player.lastPositionMs);
            player.lastPositionMs = 0L;
        }
        if (state == 4) {
            player.saveProgress(true);
            // The end screen opens only when there is a next episode and the next-episode overlay
            // isn't already visible.
            if (player.nextEpisode != null && player.findViewById(R.id.nextEpisodeOverlay).getVisibility() != View.VISIBLE) {
                player.showEndScreen();
            }
        }
    }

    @Override
    public final void onVideoSizeChanged(VideoSize videoSize) {
        PlayerActivity player = this.player;
        // Picture-in-picture parameters need API 26, and TV devices skip them. An
        // IllegalStateException from the update is swallowed so it doesn't escape the listener.
        if (!player.isTv && Build.VERSION.SDK_INT >= 26) {
            try {
                player.setPictureInPictureParams(player.buildPipParams());
            } catch (IllegalStateException ignored) {
            }
        }
    }

    @Override
    public final void onIsPlayingChanged(boolean isPlaying) {
        PlayerActivity player = this.player;
        if (!isPlaying) {
            // Every stop of playback saves progress with false, while the ended state saves with
            // true.
            player.saveProgress(false);
        }
        if (!player.isTv && Build.VERSION.SDK_INT >= 26) {
            try {
                player.setPictureInPictureParams(player.buildPipParams());
            } catch (IllegalStateException ignored) {
            }
        }
    }

    @Override
    public final void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {
        // Reason 1 is Player.DISCONTINUITY_REASON_SEEK. Only episodes are tracked, and only once
        // the resume window has passed.
        if (reason == 1) {
            PlayerActivity player = this.player;
            if (player.episodeId != null && SystemClock.elapsedRealtime() >= player.pendingSeekMs) {
                long newPos = newPosition.positionMs;
                // A new jump starts only with a forward seek from within the first 600000 ms.
                // While savedPositionMs is set, each further seek only moves the end point.
                // Example: seeks from 30 s to 85 s and then to 90 s within 4 s leave
                // savedPositionMs at 30000 and lastSeekPositionMs at 90000.
                if (player.savedPositionMs < 0L) {
                    long oldPos = oldPosition.positionMs;
                    if (newPos <= oldPos || oldPos > 600000L) {
                        return;
                    }
                    player.savedPositionMs = oldPos;
                }
                player.lastSeekPositionMs = newPos;
                Handler handler = player.handler;
                PlayerDelayedAction recordIntro = player.recordIntroRunnable;
                handler.removeCallbacks(recordIntro);
                // Restarting the 4 s timer records the jump only once the seeks stop.
                handler.postDelayed(recordIntro, 4000L);
            }
        }
    }

    @Override
    public final void onPlayerError(PlaybackException tracks) {
        PlayerActivity player = this.player;
        player.lastError = tracks;
        // The error is stored before tryNextSource runs, so that call can read it.
        PlayerActivity.tryNextSource(player);
    }
}
