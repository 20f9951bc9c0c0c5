// Stand-in for Glide internals: GroupedLinkedMap.LinkedEntry.
package pools;

import java.util.ArrayList;

public class PoolEntry {
    public final PoolKey key;
    public ArrayList<Object> values;
    public PoolEntry prev = this;
    public PoolEntry next = this;

    public PoolEntry(PoolKey key) {
        this.key = key;
    }
}
