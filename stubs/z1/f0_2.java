// Stand-in for recyclerview internals: ViewBoundsCheck.Callback.
package z1;

import android.view.View;

public interface f0_2 {
    int d();

    int h(View view);

    View j(int index);

    int l();

    int m(View view);
}
