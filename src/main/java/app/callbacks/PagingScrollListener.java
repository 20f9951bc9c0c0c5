/*
 * Scroll listener with two modes chosen by mode, and each mode casts target to its own type. Mode
 * 0 requests the next CatalogActivity page as the grid nears its end. Any other mode recomputes
 * state for both axes on target from the recycler's scroll offsets and the ranges of target.s,
 * then calls f with 0 or 1.
 */
package app.callbacks;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.braravio.app.ui.CatalogActivity;

public final class PagingScrollListener extends RecyclerView.OnScrollListener {

    public final int mode;
    /** {@link CatalogActivity} when {@link #mode} is 0, otherwise {@link z1.k_2}. */
    public final Object target;

    public PagingScrollListener(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        switch (mode) {
            case 0: {
                GridLayoutManager manager = (GridLayoutManager) recyclerView.getLayoutManager();
                // Before a layout manager is attached there is nothing to measure.
                if (manager == null) return;
                int lastVisible = manager.findLastVisibleItemPosition();
                CatalogActivity activity = (CatalogActivity) target;
                // Paging starts two rows before the end. With 40 items and 3 columns the threshold
                // is 40 - 6 = 34, so loadPage runs once item 34 is visible, and again on each
                // later scroll event past that point.
                if (lastVisible >= activity.adapter.items.size() - manager.getSpanCount() * 2) {
                    activity.loadPage(activity.page + 1);
                }
                return;
            }
            default: {
                int horizontalOffset = recyclerView.computeHorizontalScrollOffset();
                int verticalOffset = recyclerView.computeVerticalScrollOffset();
                z1.k_2 scrollbar = (z1.k_2) target;
                int verticalExtent = scrollbar.s.computeVerticalScrollRange();
                int barHeight = scrollbar.r;
                // An axis counts only when its range exceeds the matching size and that size is at
                // least a. The flag is stored on target and read back below.
                scrollbar.t = verticalExtent - barHeight > 0 && barHeight >= scrollbar.a;
                int horizontalExtent = scrollbar.s.computeHorizontalScrollRange();
                int barWidth = scrollbar.q;
                scrollbar.u = horizontalExtent - barWidth > 0 && barWidth >= scrollbar.a;
                boolean verticalVisible = scrollbar.t;
                boolean horizontalVisible = scrollbar.u;
                if (!verticalVisible && !horizontalVisible) {
                    if (scrollbar.v != 0) scrollbar.f(0);
                    return;
                }
                if (verticalVisible) {
                    // Example: barHeight 1000, verticalExtent 4000 and verticalOffset 1000 give l
                    // = (1000 + 500) × 1000 / 4000 = 375 and k = min(1000, 1000000 / 4000) = 250.
                    scrollbar.l = (int) ((verticalOffset + barHeight / 2.0f) * barHeight / verticalExtent);
                    scrollbar.k = Math.min(barHeight, (barHeight * barHeight) / verticalExtent);
                }
                if (scrollbar.u) {
                    scrollbar.o = (int) ((horizontalOffset + barWidth / 2.0f) * barWidth / horizontalExtent);
                    scrollbar.n = Math.min(barWidth, (barWidth * barWidth) / horizontalExtent);
                }
                int state = scrollbar.v;
                // f(1) is called only from states 0 and 1, and other values of v are left
                // unchanged.
                if (state == 0 || state == 1) {
                    scrollbar.f(1);
                    return;
                }
                return;
            }
        }
    }
}
