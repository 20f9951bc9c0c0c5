// Stands in for WorkManager's ExecutionListener.
package workprocessing;

import app.core.WorkId;

public interface ExecutionListener {
    void onExecuted(WorkId id, boolean needsReschedule);
}
