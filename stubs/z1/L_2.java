// Stand-in for recyclerview internals: RecyclerView.Recycler (c = cached views, g = recycleCachedViewAt).
package z1;

import java.util.ArrayList;

public class L_2 {
    public final ArrayList c = new ArrayList();

    public void g(int index) {
        c.remove(index);
    }
}
