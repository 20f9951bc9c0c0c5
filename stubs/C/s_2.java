// Stand-in for two library classes R8 merged under one name: media3's BasePlayer (the player calls the app makes
// through it, handed on to a real player: i isPlaying, k pause, l seekBack, m seekForward, o seekTo) and
// androidx.tvprovider's BaseProgram.Builder (v = the builder's ContentValues).
package C;

import androidx.media3.common.ForwardingPlayer;
import androidx.media3.common.Player;

public class s_2 extends ForwardingPlayer {
    public Object v;

    public s_2(Player player) {
        super(player);
    }

    public boolean i() {
        return isPlaying();
    }

    public void k() {
        pause();
    }

    public void l() {
        seekBack();
    }

    public void m() {
        seekForward();
    }

    /** command is the player command the seek needs (5 = seek in the current item). */
    public void o(int command, long positionMs) {
        seekTo(positionMs);
    }
}
