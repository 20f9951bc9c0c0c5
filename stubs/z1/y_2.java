// Stands in for recyclerview's RecyclerView.Adapter under its shrunk name and hands on to the real class:
// a = getItemCount, c = getItemViewType, d = notifyDataSetChanged, e = onBindViewHolder, f = onCreateViewHolder,
// g / h = onViewAttachedToWindow / onViewDetachedFromWindow.
package z1;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public abstract class y_2 extends RecyclerView.Adapter<W_2> {
    public abstract int a();

    public int c(int position) {
        return 0;
    }

    public final void d() {
        notifyDataSetChanged();
    }

    public abstract void e(W_2 holder, int position);

    public abstract W_2 f(ViewGroup parent, int viewType);

    public void g(W_2 holder) {
    }

    public void h(W_2 holder) {
    }

    @Override
    public final int getItemCount() {
        return a();
    }

    @Override
    public final int getItemViewType(int position) {
        return c(position);
    }

    @Override
    public final void onBindViewHolder(W_2 holder, int position) {
        e(holder, position);
    }

    @Override
    public final W_2 onCreateViewHolder(ViewGroup parent, int viewType) {
        return f(parent, viewType);
    }

    @Override
    public final void onViewAttachedToWindow(W_2 holder) {
        g(holder);
    }

    @Override
    public final void onViewDetachedFromWindow(W_2 holder) {
        h(holder);
    }
}
