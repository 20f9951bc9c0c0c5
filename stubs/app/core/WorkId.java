// Stand-in for work-runtime internals: WorkGenerationalId.
package app.core;

public class WorkId {
    public String workSpecId;
}
