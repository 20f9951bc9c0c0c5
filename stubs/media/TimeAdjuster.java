// Stand-in for media3 internals: TimestampAdjuster.
package media;

public class TimeAdjuster {
}
