// Stands in for recyclerview's AdapterDataObservable under its shrunk name (an adapter's observers, y_2.a_2):
// c(position) tells them one item changed.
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
}
