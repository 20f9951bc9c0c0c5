/*
 * Time-bar scrub handler for PlayerActivity. During a drag only the current-time label follows the
 * thumb, and the player is moved once, on release.
 */
package app.callbacks;

import android.widget.TextView;

import androidx.media3.common.util.Util;
import androidx.media3.ui.TimeBar;

import com.braravio.app.R;
import com.braravio.app.ui.PlayerActivity;

import java.util.Formatter;

public final class ScrubListener implements TimeBar.OnScrubListener {

    public final PlayerActivity player;

    public ScrubListener(PlayerActivity player) {
        this.player = player;
    }

    @Override
    public final void onScrubMove(TimeBar timeBar, long positionMs) {
        PlayerActivity player = this.player;
        TextView position = player.findViewById(R.id.tvCurrentTime);
        position.setText(Util.getStringForTime(new StringBuilder(), new Formatter(), positionMs));
    }

    @Override
    public final void onScrubStart(TimeBar timeBar, long positionMs) {
        PlayerActivity player = this.player;
        // The seeking flag pauses PlayerTicker's time-bar refresh. Removing hideControlsRunnable
        // keeps the controls from being hidden by that pending task during the drag.
        player.seeking = true;
        player.handler.removeCallbacks(player.hideControlsRunnable);
    }

    @Override
    public final void onScrubStop(TimeBar timeBar, long positionMs, boolean canceled) {
        PlayerActivity player = this.player;
        player.seeking = false;
        // A cancelled scrub moves nothing, but showControls runs in both cases.
        if (!canceled) {
            C.s_2 s = player.player;
            if (s != null) {
                s.o(5, positionMs);
            }
        }
        player.showControls();
    }
}
