// Stand-in for media3 internals: AnalyticsListener.EventTime.
package analytics;

public class EventTime {
}
