// Stand-in for room internals: RoomSQLiteQuery.
package app.db;

public class SqlQuery {
    public static SqlQuery acquire(String query, int argumentCount) {
        return new SqlQuery();
    }

    /**
     * Binds nothing here, unlike Room, which stores each argument.
     */
    public void bindNull(int index) {
    }

    public void bindString(String value, int index) {
    }

    public void release() {
    }
}
