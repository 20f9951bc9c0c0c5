// Stand-in for recyclerview internals: the RecyclerView fields AdapterHelper.Callback reaches (A = ChildHelper,
// I_2 = LayoutManager, x = Recycler, B0 = State, L = getChildViewHolderInt, V0 = verbose logging).
package app.callback;

import android.view.View;

import z1.L_2;
import z1.W_2;

public class RvInternals {
    public static boolean V0;

    public final Children A = new Children();
    public final Layout I_2 = new Layout();
    public final L_2 x = new L_2();
    public final State B0 = new State();
    public boolean E0;
    public boolean F0;

    public static W_2 L(View child) {
        return null;
    }

    /**
     * Does nothing here, unlike RecyclerView, which schedules a new layout pass.
     */
    public void requestLayout() {
    }

    public static class Children {
        public Object z;

        public int l() {
            return 0;
        }

        public View k(int index) {
            return null;
        }
    }

    public static class Layout {
        public void Y(int positionStart, int itemCount) {
        }

        public void a0(int from, int to) {
        }

        public void b0(int positionStart, int itemCount) {
        }

        public void c0(int positionStart, int itemCount) {
        }
    }

    public static class State {
        public boolean f;
    }
}
