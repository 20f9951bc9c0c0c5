// Stand-in for play-services-tasks internals: TaskCompletionSource.
package tasks;

public class TaskCompletion {
    public void setException(Exception error) {
    }
}
