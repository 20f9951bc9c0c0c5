// Stands in for recyclerview's RecyclerView.AdapterDataObservable under its shrunk name: c(i) tells the
// adapter's observers that item i changed (notifyItemChanged), d(start, count) that count items were
// inserted at start (notifyItemRangeInserted).
package z1;

import androidx.recyclerview.widget.RecyclerView;

public final class z_2 {
    private final RecyclerView.Adapter<?> adapter;

    public z_2(RecyclerView.Adapter<?> adapter) {
        this.adapter = adapter;
    }

    public void c(int position) {
        adapter.notifyItemChanged(position);
    }

    public void d(int positionStart, int itemCount) {
        adapter.notifyItemRangeInserted(positionStart, itemCount);
    }
}
