package app.callbacks;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/** ViewHolder de uma fileira comum. */
public final class SectionViewHolder extends z1.W_2 {
    public final TextView titleView;
    public final TextView seeAllView;
    public final TextView subtitleView;
    public final RecyclerView recyclerView;

    /**
     * Looks up the title, see-all, subtitle and list views once, so binding never searches the
     * row's view tree again.
     */
    public SectionViewHolder(View v) {
        super(v);
        titleView = v.findViewById(2131362424);
        seeAllView = v.findViewById(2131362422);
        subtitleView = v.findViewById(2131362423);
        recyclerView = v.findViewById(2131362421);
        recyclerView.setLayoutManager(new LinearLayoutManager(v.getContext(), 0, false));
        // Sem animação de mudança de item.
        recyclerView.setItemAnimator(null);
    }
}
