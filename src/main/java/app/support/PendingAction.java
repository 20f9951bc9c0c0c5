package app.support;

import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * Pairs an action with an integer code.
 */
public final class PendingAction implements RequestListener<Drawable> {
    public final int code;
    public final Runnable action;

    /**
     * Arguments come action first, then code, opposite to the field order.
     */
    public PendingAction(Runnable action, int code) {
        this.code = code;
        this.action = action;
    }

    /** As an image request's listener: a failed load runs the action; Glide still handles both outcomes. */
    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        action.run();
        return false;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource,
            boolean isFirstResource) {
        return false;
    }
}
