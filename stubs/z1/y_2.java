// Stands in for recyclerview's RecyclerView.Adapter under its shrunk name, handing on to the real adapter:
// a() item count, c(position) view type, f(parent, type) new holder, e(holder, position) bind, g/h attached to /
// detached from the window, d() notifyDataSetChanged, a_2 the observers (z_2).
package z1;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public abstract class y_2 extends RecyclerView.Adapter<W_2> {
    public final z_2 a_2 = new z_2(this);

    public abstract int a();

    public int c(int position) {
        return 0;
    }

    public abstract W_2 f(ViewGroup parent, int viewType);

    public abstract void e(W_2 holder, int position);

    public void g(W_2 holder) {
    }

    public void h(W_2 holder) {
    }

    public final void d() {
        notifyDataSetChanged();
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
    public final W_2 onCreateViewHolder(ViewGroup parent, int viewType) {
        return f(parent, viewType);
    }

    @Override
    public final void onBindViewHolder(W_2 holder, int position) {
        e(holder, position);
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
