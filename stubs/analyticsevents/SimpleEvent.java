// Stands in for a media3 analytics ListenerSet.Event.
package analyticsevents;

public class SimpleEvent {
    public SimpleEvent(int kind) {
    }
}
