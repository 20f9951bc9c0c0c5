// Stand-in for recyclerview internals: RecyclerView.ViewHolder (a_2 = itemView, c = position, j = flags,
// k/l = payloads, j() = isRemoved, q() = shouldIgnore, a() = addFlags, n() = offsetPosition).
package z1;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class W_2 extends RecyclerView.ViewHolder {
    public final View a_2;
    public int c;
    public int j;
    public List k;
    public List l;

    public W_2(View itemView) {
        super(itemView);
        this.a_2 = itemView;
    }

    public boolean j() {
        return (j & 8) != 0;
    }

    public boolean q() {
        return (j & 128) != 0;
    }

    public void a(int flags) {
        j |= flags;
    }

    public void n(int offset, boolean applyToPreLayout) {
        c += offset;
    }
}
