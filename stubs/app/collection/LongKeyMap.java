// Stand-in for androidx.collection internals: LongSparseArray (values, DELETED marker, garbage flag).
package app.collection;

public class LongKeyMap<E> {
    public static final Object DELETED = new Object();

    public Object[] values = new Object[0];
    public boolean garbage;

    public int size() {
        return values.length;
    }

    public E valueAt(int index) {
        return (E) values[index];
    }
}
