// Stand-in for work-runtime internals: StartStopToken.
package tokens;

import app.core.WorkId;

public class WorkToken {
    public final WorkId id;

    public WorkToken(WorkId id) {
        this.id = id;
    }
}
