/*
 * Holds a source with a duration and a ratio in final fields, set once when constructed.
 */
package app.state;

import data.Source;

public final class Segment {
    public final Source source;
    public final long duration;
    public final float ratio;

    public Segment(Source source, long duration, float ratio, boolean continuous, long gap) {
        this.source = source;
        this.duration = duration;
        this.ratio = ratio;
    }
}
