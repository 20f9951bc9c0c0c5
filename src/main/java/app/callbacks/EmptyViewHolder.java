package app.callbacks;

import android.view.View;

// ViewHolder sem conteúdo próprio.
public final class EmptyViewHolder extends z1.W_2 {
    /**
     * Pass the row view already inflated; nothing is looked up here.
     */
    public EmptyViewHolder(View view) {
        super(view);
    }
}
