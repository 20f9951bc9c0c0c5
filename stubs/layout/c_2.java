// Stand-in for constraintlayout internals: ConstraintHelper.
package layout;

import android.content.Context;
import android.view.View;

public abstract class c_2 extends View {
    public c_2(Context context) {
        super(context);
    }

    public void h(v.ConstraintWidget widget, boolean rtl) {
    }
}
