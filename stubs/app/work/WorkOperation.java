// Stand-in for work-runtime internals: Operation (IN_PROGRESS state).
package app.work;

import app.common.Status;

public interface WorkOperation {
    Status IN_PROGRESS = new Status();
}
