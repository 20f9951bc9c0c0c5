package app.callbacks;

import androidx.recyclerview.widget.GridLayoutManager;

import com.braravio.app.ui.AvatarsActivity;

public final class AvatarSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    public final AvatarsActivity activity;
    public final int headerSpan;

    public AvatarSpanSizeLookup(AvatarsActivity activity, int headerSpan) {
        this.activity = activity;
        this.headerSpan = headerSpan;
    }

    @Override
    public final int getSpanSize(int i) {
        // Entries without an imageUrl span headerSpan columns; avatars take one column.
        return ((AvatarItem) this.activity.avatars.get(i)).imageUrl == null ? this.headerSpan : 1;
    }
}
