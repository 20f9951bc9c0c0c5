// Stand-in for lifecycle internals: ViewModelStore (a = its map).
package androidx.lifecycle;

import java.util.LinkedHashMap;

public class O_2 {
    public final LinkedHashMap<Object, Object> a = new LinkedHashMap<>();
}
