// Stands in for media3's PlaybackInfo.
package player;

import mediamodel.Timeline;

public class PlaybackInfo {
    public Timeline timeline;
    public PeriodId periodId;
    public long contentPositionUs;
    public long positionUs;

    public static class PeriodId {
        public Object periodUid;

        /**
         * Always false; media3 checks the ad-group index.
         */
        public boolean isAd() {
            return false;
        }
    }
}
