// Stand-in for work-runtime internals: SettableFuture.
package app.concurrent;

public class SettableResult<V> {
    public boolean set(V value) {
        return true;
    }

    public boolean setException(Throwable error) {
        return true;
    }
}
