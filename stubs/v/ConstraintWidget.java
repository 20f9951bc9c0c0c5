// Stand-in for constraintlayout-core internals: ConstraintWidget.
package v;

import android.view.View;

public class ConstraintWidget {
    public int g0;
    public ConstraintWidget T;
    public View f0;
    public ConstraintAnchor I;
    public ConstraintAnchor J;
    public ConstraintAnchor K;
    public ConstraintAnchor L;
    public int r;
    public int s;
    public int G;
    public int H;
    public boolean g;
    public int u;
    public int v_3;
    public int x;
    public int y;
    public float W;
    public int a0;

    /**
     * Fixed results here; unlike the library's widget, these read no fields.
     */
    public int k() {
        return 0;
    }

    public int q() {
        return 0;
    }

    public boolean A() {
        return false;
    }

    public boolean B() {
        return false;
    }

    public boolean z() {
        return false;
    }
}
