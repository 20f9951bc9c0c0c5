// Stand-in for work-runtime internals: Operation.State.SUCCESS.
package app.work;

import app.common.Status;

public class SuccessState extends Status {
}
