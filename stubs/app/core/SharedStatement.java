// Stand-in for work-runtime internals: a Room SharedSQLiteStatement of WorkDatabase_Impl.
package app.core;

public class SharedStatement {
    public SharedStatement(Object database, int kind) {
    }
}
