/*
 * Opens a media item from a click. Kind 0 starts playback using the item's id2, and any other kind
 * opens the details screen with the whole item.
 */
package app.callbacks;

import android.content.Context;
import android.view.View;

import catalog.MediaItem;
import com.braravio.app.ui.DetailsActivity;
import com.braravio.app.ui.PlayerActivity;

public final class ItemOpenClickListener implements View.OnClickListener {

    /**
     * CarouselViewHolder uses kind 0 for its play button and kind 1 for its info button.
     */
    public final int kind;
    public final Context context;
    public final MediaItem item;

    public ItemOpenClickListener(Context context, MediaItem item, int kind) {
        this.kind = kind;
        this.context = context;
        this.item = item;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0:
        MediaItem playItem = this.item;
        String playId = playItem.id2;
        Context playCtx = this.context;
        PlayerActivity.launch(playCtx, playId, null);
                break;
            default:
        MediaItem detailItem = this.item;
        Context detailCtx = this.context;
        DetailsActivity.open(detailCtx, detailItem, null);
                break;
        }
    }

}
