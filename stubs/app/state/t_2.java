// Stand-in for media3 internals: ExoPlayerImpl.ComponentListener (v = the player).
package app.state;

public class t_2 {
    public w_2 v;
}
