// Stands in for media3's ExoPlayerImpl onVideoSizeChanged listener event.
package player;

import mediamodel.VideoSize;

public class VideoSizeEvent {
    public VideoSizeEvent(VideoSize videoSize) {
    }
}
