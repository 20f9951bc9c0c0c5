// Stands in for a Play services callback binder stub that completes a task.
package binderstub;

import android.os.Binder;

import tasks.CompletionSource;

public class TaskCallbackStub extends Binder {
    public TaskCallbackStub(CompletionSource source, int kind) {
    }
}
