// Stands in for WorkManager's Processor.
package workprocessing;

public class WorkProcessor {
    public final Object lock = new Object();
    public Object executionListeners;
}
