// Stand-in for work-runtime internals: a Room EntityInsertionAdapter of WorkDatabase_Impl.
package app.core;

public class EntityWriter {
    public EntityWriter(Object database, int kind) {
    }
}
