// Stand-in for room internals: RoomSQLiteQuery, under the name ActionDispatcher imports (the same stand-in as
// app.db.SqlQuery, which Dispatcher imports).
package sqlquery;

public class SqlQuery extends app.db.SqlQuery {
    public static SqlQuery acquire(String query, int argumentCount) {
        return new SqlQuery();
    }
}
