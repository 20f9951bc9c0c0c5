// Stands in for Play services' tasks Continuation.
package tasks;

public interface ResultContinuation {
    Object translateAppSetIdError(TaskResult task);
}
