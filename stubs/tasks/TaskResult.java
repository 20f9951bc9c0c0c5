// Stands in for Play services' tasks Task implementation.
package tasks;

public class TaskResult {
    public boolean canceled;
    private Exception exception;

    public boolean isSuccessful() {
        return exception == null;
    }

    public Exception getException() {
        return exception;
    }

    public void setException(Exception exception) {
        this.exception = exception;
    }
}
