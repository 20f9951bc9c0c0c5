// Stand-in for media3 internals: a listener-event lambda (target, event kind) as MetadataRenderer queues it.
package A0;

public class Y_2 {
    public Y_2(Object target, int kind) {
    }
}
