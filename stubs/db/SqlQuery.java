// Stand-in for room internals: RoomSQLiteQuery (obtain / bindText / recycle).
package db;

public class SqlQuery {
    public static SqlQuery obtain(String query, int argumentCount) {
        return new SqlQuery();
    }

    public void bindText(String value, int index) {
    }

    public void recycle() {
    }
}
