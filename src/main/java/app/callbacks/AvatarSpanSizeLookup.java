package app.callbacks;

import com.braravio.app.ui.AvatarsActivity;

public final class AvatarSpanSizeLookup extends U.g_2 {
    public final AvatarsActivity activity;
    public final int headerSpan;

    public AvatarSpanSizeLookup(AvatarsActivity activity, int headerSpan) {
        super(10, false);
        this.activity = activity;
        this.headerSpan = headerSpan;
    }

    @Override
    public final int m(int i) {
        // Entries without an imageUrl span headerSpan columns; avatars take one column.
        return ((AvatarItem) this.activity.avatars.get(i)).imageUrl == null ? this.headerSpan : 1;
    }
}
