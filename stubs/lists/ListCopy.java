// Stand-in for kotlin stdlib internals: toList().
package lists;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class ListCopy {
    public static <T> List<T> of(Collection<T> values) {
        return new ArrayList<>(values);
    }
}
