// Stand-in for Glide internals: FactoryPools.
package pools;

public final class PoolFactory {
    public static Object threadSafe(int size, Object factory) {
        return null;
    }
}
