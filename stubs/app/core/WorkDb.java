// Stand-in for work-runtime internals: WorkDatabase_Impl as its DAOs use it (b = assertNotSuspendingTransaction,
// c = beginTransaction, k = endTransaction, o = setTransactionSuccessful, m = query).
package app.core;

import android.database.Cursor;

public class WorkDb {
    public void b() {
    }

    public void c() {
    }

    public void k() {
    }

    public void o() {
    }

    public Cursor m(Object query, Object cancellationSignal) {
        return null;
    }
}
