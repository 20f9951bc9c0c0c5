// Stand-in for Glide internals: Poolable (a pool key).
package pools;

public class PoolKey {
    public void recycle() {
    }
}
