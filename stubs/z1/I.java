// Stands in for recyclerview's RecyclerView.OnScrollListener under its shrunk name: b = onScrolled.
package z1;

import androidx.recyclerview.widget.RecyclerView;

public abstract class I extends RecyclerView.OnScrollListener {
    public abstract void b(RecyclerView recyclerView, int dx, int dy);

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        b(recyclerView, dx, dy);
    }
}
