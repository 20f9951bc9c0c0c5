/*
 * Scheduled step for the player screen, with the action code choosing what it does on
 * PlayerActivity. The steps are finishing, replaying the current episodeId (codes 1 and 2 are
 * identical), hiding controls or an overlay, closing a marked segment, or by default one autoplay
 * tick. Fields are read when the task runs, not when it is created.
 */
package app.callbacks;

import android.view.View;

import com.braravio.app.ui.PlayerActivity;

/** Tarefas agendadas do player. */
public final class PlayerDelayedAction implements Runnable {

    public final int action;
    public final PlayerActivity player;

    public PlayerDelayedAction(PlayerActivity player, int action) {
        this.action = action;
        this.player = player;
    }

    @Override
    public final void run() {
        PlayerActivity p = player;
        switch (action) {
            case 0:
                p.finish();
                return;
            case 1:
                p.playStream(p.episodeId);
                return;
            case 2:
                p.playStream(p.episodeId);
                return;
            case 3:
                p.hideControls();
                return;
            case 4:
                p.findViewById(2131362378).setVisibility(View.GONE);
                return;
            case 5: {
                // savedPositionMs is reset to -1 whether or not anything is recorded. An abertura
                // segment is recorded only with a live player and an end after the start, e.g.
                // 30000 to 95000.
                long start = p.savedPositionMs;
                long end = p.lastSeekPositionMs;
                p.savedPositionMs = -1L;
                if (p.player != null && end > start) {
                    p.recordSegment(start, end, "abertura");
                }
                return;
            }
            default:
                p.tickAutoplay();
                return;
        }
    }
}
