// Adapter for media3's ExoPlayer (ExoPlayerImpl) under its shrunk name: the members the app calls, handed on to a
// real ExoPlayer (E getCurrentPosition, J getDuration, K getPlayWhenReady, S prepare, y getBufferedPosition).
package t0;

import androidx.media3.exoplayer.ExoPlayer;

public class w_2 extends C.s_2 {
    public final ExoPlayer exoPlayer;

    /** As ExoPlayerImpl, built from the builder's settings. */
    public w_2(ExoPlayer.Builder builder) {
        this(builder.build());
    }

    public w_2(ExoPlayer exoPlayer) {
        super(exoPlayer);
        this.exoPlayer = exoPlayer;
    }

    public long E() {
        return getCurrentPosition();
    }

    public long J() {
        return getDuration();
    }

    public boolean K() {
        return getPlayWhenReady();
    }

    public void S() {
        prepare();
    }

    public long y() {
        return getBufferedPosition();
    }

    /** ExoPlayerImpl's verifyApplicationThread: the real player checks the calling thread itself. */
    public void g0() {
    }
}
