// Stands in for WorkManager's SerialExecutorImpl.
package workrunners;

public class SerialTask {
    public void scheduleNext() {
    }
}
