// Stands in for media3's PlaylistTimeline.
package player;

import mediamodel.Timeline;

public class PlaylistTimeline extends Timeline {
    public Object[] timelines;
}
