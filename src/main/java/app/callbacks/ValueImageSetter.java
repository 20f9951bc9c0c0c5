/*
 * Records a chosen value and shows its image, taking both as the two arguments of a BiConsumer.
 */
package app.callbacks;

import android.widget.ImageView;

import com.braravio.app.ui.ProfilesActivity;

import app.ui.UiUtils;

import java.util.function.BiConsumer;

public final class ValueImageSetter implements BiConsumer {
    public final String[] selectedValue;
    public final ImageView imageView;

    public ValueImageSetter(String[] selectedValue, ImageView imageView) {
        this.selectedValue = selectedValue;
        this.imageView = imageView;
    }

    @Override
    public final void accept(Object first, Object second) {
        String value = (String) first;
        String imageUrl = (String) second;
        int[] colors = ProfilesActivity.PALETTE_COLORS;
        // The one-element array is shared with whoever built this consumer, so the latest value
        // can be read back from slot 0 after the call; the array needs at least one slot.
        this.selectedValue[0] = value;
        UiUtils.loadImage(this.imageView, imageUrl);
    }
}
