/*
 * Turns horizontal flings on the carousel into slide changes: a fling to the left moves to the
 * next item, and a fling to the right moves to the previous one.
 */
package app.callbacks;

import android.view.GestureDetector;
import android.view.MotionEvent;

import util.ViewUtils;

public final class CarouselGestureListener extends GestureDetector.SimpleOnGestureListener {

    public final CarouselViewHolder carousel;
    public final SectionAdapter state;

    public CarouselGestureListener(CarouselViewHolder carousel, SectionAdapter state) {
        this.carousel = carousel;
        this.state = state;
    }

    @Override
    public final boolean onDown(MotionEvent e) {
        // Claiming the down event lets the detector keep seeing the gesture so it can report the
        // fling.
        return true;
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // The first event can be null. With fewer than two items there is nothing to swipe to.
        if (e1 == null || this.state.headers.size() < 2) return false;
        float distanceX = e2.getX() - e1.getX();
        // Rejects short or mostly vertical flings so page scrolling is not taken as a swipe. At 3x
        // density 48dp is 144px, so dx -200px with dy 30px advances by one.
        if (Math.abs(distanceX) < ViewUtils.dp(this.carousel.root.getContext(), 48)
                || Math.abs(distanceX) < Math.abs(e2.getY() - e1.getY())) return false;
        this.carousel.advance(distanceX < 0 ? 1 : -1);
        return true;
    }

}
