package app.callbacks;

import android.widget.TextView;

/**
 * View holder whose root view is the label itself.
 */
public final class TextViewHolder extends z1.W_2 {
    public final TextView label;

    public TextViewHolder(TextView view) {
        super(view);
        this.label = view;
    }

    /** The holder's position in the adapter, or -1 while it has none. */
    public final int b() {
        return getBindingAdapterPosition();
    }
}
