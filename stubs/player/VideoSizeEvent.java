// Stands in for media3's ExoPlayerImpl onVideoSizeChanged listener event.
package player;

import androidx.media3.common.VideoSize;

public class VideoSizeEvent {
    public VideoSizeEvent(VideoSize videoSize) {
    }
}
