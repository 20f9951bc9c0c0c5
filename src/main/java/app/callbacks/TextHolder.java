/*
 * Keeps a single TextView as both the holder's root view and its text field.
 */
package app.callbacks;

import android.widget.TextView;

import z1.W_2;

public final class TextHolder extends W_2 {
    public final TextView textView;

    public TextHolder(TextView textView) {
        super(textView);
        this.textView = textView;
    }
}
