// Stand-in for emoji2 internals: UnprecomputeTextOnModificationSpannable.
package androidx.emoji2.text;

import android.text.Spannable;

public class x_2 {
    public final Spannable text;

    public x_2(Spannable text) {
        this.text = text;
    }

    /**
     * Sets the span straight on the wrapped text; emoji2's class first copies precomputed text
     * into a new SpannableString.
     */
    public void setSpan(Object span, int start, int end, int flags) {
        text.setSpan(span, start, end, flags);
    }
}
