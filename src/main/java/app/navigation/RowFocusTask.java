package app.navigation;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Posted once a list is bound and scrolled: moves the focus to the row at position (kind 4, the
 * episodes panel's episode playing now), so the D-pad starts from there.
 */
public final class RowFocusTask implements Runnable {
    public final RecyclerView list;
    public final int position;
    public final int kind;

    public RowFocusTask(RecyclerView list, int position, int kind) {
        this.list = list;
        this.position = position;
        this.kind = kind;
    }

    @Override
    public void run() {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        if (holder != null) {
            holder.itemView.requestFocus();
        }
    }
}
