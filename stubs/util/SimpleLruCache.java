// Stand-in for Glide internals: LruCache.
package util;

import java.util.HashMap;

/**
 * Unlike Glide's LruCache, never evicts entries.
 */
public class SimpleLruCache {
    public final HashMap map = new HashMap();

    public SimpleLruCache(int unused, long maxSize) {
    }

    public Object get(Object key) {
        return map.get(key);
    }

    public Object put(Object key, Object value) {
        return map.put(key, value);
    }
}
