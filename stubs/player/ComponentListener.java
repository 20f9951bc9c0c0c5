// Stands in for media3's ExoPlayerImpl.ComponentListener.
package player;

public class ComponentListener {
    public PlayerImpl player;
}
