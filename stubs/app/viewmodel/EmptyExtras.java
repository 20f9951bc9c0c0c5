// Stand-in for lifecycle internals: CreationExtras.Empty.
package app.viewmodel;

import java.util.LinkedHashMap;
import java.util.Map;

public final class EmptyExtras {
    public static final EmptyExtras INSTANCE = new EmptyExtras();

    public final Map<Object, Object> map = new LinkedHashMap<>();
}
