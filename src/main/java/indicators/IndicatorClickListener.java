/*
 * Turns a click on a carousel dot into a showItem call on its CarouselViewHolder, using the index
 * the dot was built with.
 */
package indicators;

import android.view.View;

import app.callbacks.CarouselViewHolder;

/** Kind 2: a carousel dot, when clicked, shows its item. */
public final class IndicatorClickListener implements View.OnClickListener {
    public final CarouselViewHolder carousel;
    /**
     * The carousel item this dot selects when clicked.
     */
    public final int index;
    public final int kind;

    public IndicatorClickListener(CarouselViewHolder carousel, int index, int kind) {
        this.carousel = carousel;
        this.index = index;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        carousel.showItem(index, true);
    }
}
