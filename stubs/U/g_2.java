// Stands in for recyclerview's GridLayoutManager.SpanSizeLookup under its shrunk name: m(position) is
// getSpanSize; the constructor's two values are ignored.
package U;

import androidx.recyclerview.widget.GridLayoutManager;

public abstract class g_2 extends GridLayoutManager.SpanSizeLookup {
    public g_2(int kind, boolean flag) {
    }

    public abstract int m(int position);

    @Override
    public final int getSpanSize(int position) {
        return m(position);
    }
}
