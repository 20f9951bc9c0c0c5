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
}
