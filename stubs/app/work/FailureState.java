// Stand-in for work-runtime internals: Operation.State.FAILURE.
package app.work;

import app.common.Status;

public class FailureState extends Status {
    public Throwable throwable;
}
