// Stand-in for recyclerview internals: RecyclerView.LayoutManager (o = height, D/G = bottom/top padding, u = getChildAt).
package z1;

import android.view.View;

public class F_2 {
    public int o;

    public int D() {
        return 0;
    }

    public int G() {
        return 0;
    }

    public View u(int index) {
        return null;
    }
}
