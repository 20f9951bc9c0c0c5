// Stand-in for recyclerview internals: FastScroller (scroll-bar state; f = setState).
package z1;

import androidx.recyclerview.widget.RecyclerView;

public class k_2 {
    public RecyclerView s;
    public int a;
    public int k;
    public int l;
    public int n;
    public int o;
    public int q;
    public int r;
    public boolean t;
    public boolean u;
    public int v;

    public void f(int state) {
        v = state;
    }
}
