// Stands in for WorkManager's ConstraintTrackingWorker internals (its private lock A, flag B and future C).
package app.dispatch;

public class ConstraintTrackingWorker {
    public final Object A = new Object();
    public boolean B;
    public final Future C = new Future();

    public static class Future {
        public void set(Object value) {
        }

        public void setFuture(Object future) {
        }
    }
}
