package app.image.transition;

/**
 * A no-op transition. Simply returns {@code false} from
 * {@link ImageTransition#apply(Object, x2.a)}, which signifies
 * that no animation has been applied to the given view.
 */
public final class NoTransition implements ImageTransition {

    /**
     * Shared stateless instance; apply() leaves the view untouched.
     */
    public static final NoTransition NONE = new NoTransition();

    /**
     * Shared cross-fade instance, though its getTransition() still returns NONE.
     */
    public static final CrossFadeTransition CROSS_FADE = new CrossFadeTransition();

    @Override
    public final boolean apply(Object current, x2.a target) {
        return false;
    }
}
