// Stands in for media3's AnalyticsListener.EventTime.
package analytics;

public class EventTime {
}
