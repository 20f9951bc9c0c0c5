// Adapter for media3-ui's TimeBar.OnScrubListener under its shrunk name: the real callbacks hand the position on
// to the shrunk ones the app overrides (i onScrubStart, E onScrubMove, j onScrubStop).
package q1;

import androidx.media3.ui.TimeBar;

public interface H_2 extends TimeBar.OnScrubListener {
    @Override
    default void onScrubStart(TimeBar timeBar, long position) {
        i(position);
    }

    @Override
    default void onScrubMove(TimeBar timeBar, long position) {
        E(position);
    }

    @Override
    default void onScrubStop(TimeBar timeBar, long position, boolean canceled) {
        j(position, canceled);
    }

    void i(long position);

    void E(long position);

    void j(long position, boolean canceled);
}
