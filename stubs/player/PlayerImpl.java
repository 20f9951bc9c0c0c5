// Stands in for media3's ExoPlayerImpl internals.
package player;

import android.view.Surface;

import androidx.media3.common.VideoSize;

import analytics.EventTime;
import app.dispatch.MediaPeriodId;
import mediamodel.Timeline;

import java.util.ArrayList;
import java.util.List;

public class PlayerImpl {
    public final Collector analyticsCollector = new Collector();
    public VideoSize videoSize;
    public final Listeners listeners = new Listeners();
    public int pendingAcks;
    public int pendingDiscontinuityReason;
    public boolean pendingDiscontinuity;
    public PlaybackInfo playbackInfo;
    public int maskingWindowIndex;
    public long maskingPositionMs;
    public final List<Object> sourceHolders = new ArrayList<>();
    public final Timeline.Period period = new Timeline.Period();

    /**
     * Does nothing; ExoPlayerImpl hands the surface to its video renderers.
     */
    public void setOutputSurface(Surface surface) {
    }

    /**
     * Ignored here; ExoPlayerImpl stores the new info and notifies listeners.
     */
    public void updatePlaybackInfo(PlaybackInfo info, int reason, boolean discontinuity, int discontinuityReason,
            long positionUs, int mediaItemTransition, boolean repeatCurrent) {
    }

    public static class Collector {
        public final PeriodTracker periodTracker = new PeriodTracker();

        public EventTime eventTimeFor(MediaPeriodId id) {
            return null;
        }

        public void sendEvent(EventTime eventTime, int eventFlag, Object event) {
        }
    }

    public static class PeriodTracker {
        public Object readingPeriodId;
    }

    public static class Listeners {
        public void sendEvent(int eventFlag, Object event) {
        }
    }
}
