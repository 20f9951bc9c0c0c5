// Stands in for a Play services app set ID source.
package appset;

import tasks.TaskResult;

public class AppSetIdSource {
    public TaskResult getAppSetIdInfo() {
        return new TaskResult();
    }
}
