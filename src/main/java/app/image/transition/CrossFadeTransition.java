/*
 * The transition wraps the view's current drawable and the new one in a TransitionDrawable that
 * runs for 300 ms. getTransition returns NoTransition.NONE whatever its argument is.
 */
package app.image.transition;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.widget.ImageView;

/**
 * Fades the new drawable in over the view's current drawable.
 */
public final class CrossFadeTransition implements ImageTransition, TransitionFactory {

    @Override
    public boolean apply(Object newImage, x2.a target) {
        Drawable resource = (Drawable) newImage;
        ImageView view = target.v;
        Drawable current = view.getDrawable();
        // An empty view gets a transparent ColorDrawable as the first layer, so the
        // TransitionDrawable always has two layers.
        if (current == null) current = new ColorDrawable(0);
        TransitionDrawable transitionDrawable = new TransitionDrawable(new Drawable[]{current, resource});
        // With cross-fade off, the old layer stays fully opaque while the new one fades in over
        // it.
        transitionDrawable.setCrossFadeEnabled(false);
        transitionDrawable.startTransition(300);
        view.setImageDrawable(transitionDrawable);
        return true;
    }

    @Override
    public ImageTransition getTransition(int duration) {
        return NoTransition.NONE;
    }
}
