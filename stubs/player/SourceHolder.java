// Stands in for media3's MediaSourceList.MediaSourceHolder.
package player;

import mediamodel.Timeline;

public class SourceHolder {
    public Timeline timeline;
}
