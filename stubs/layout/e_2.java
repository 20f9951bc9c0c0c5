// Stand-in for constraintlayout internals: ConstraintLayout.LayoutParams.
package layout;

import android.view.ViewGroup;

public class e_2 extends ViewGroup.LayoutParams {
    public boolean c0;

    public e_2(int width, int height) {
        super(width, height);
    }
}
