// Stand-in for work-runtime internals: a Room EntityInsertionAdapter of WorkDatabase_Impl.
package app.core;

public class EntityAdapter {
    public EntityAdapter(Object database, int kind) {
    }
}
