/*
 * Small UI actions for CarouselViewHolder, chosen by kind: step to the next slide, fade the dimmed
 * backdrop back in, or swap the logo for the text title.
 */
package app.callbacks;

import android.view.View;

public final class CarouselAdvanceTask implements Runnable {

    public final int kind;
    public final CarouselViewHolder carousel;

    public CarouselAdvanceTask(CarouselViewHolder carousel, int kind) {
        this.kind = kind;
        this.carousel = carousel;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
        // Kind 0 is the holder's auto-advance task; advance goes through showItem, which schedules
        // the next run.
        this.carousel.advance(1);
                break;
            case 1:
        this.carousel.backdropView.animate().alpha(1f).setDuration(440).start();
                break;
            default:
        CarouselViewHolder holder = this.carousel;
        holder.logoView.setVisibility(View.GONE);
        holder.titleView.setVisibility(View.VISIBLE);
                break;
        }
    }

}
