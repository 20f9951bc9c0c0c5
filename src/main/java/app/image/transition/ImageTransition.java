package app.image.transition;

/**
 * An interface that runs an animation on the Target's view when
 * the resource is loaded.
 */
public interface ImageTransition {

    /**
     * Animates the given view.
     * @return {@code true} if an animation was run.
     */
    boolean apply(Object current, x2.a target);
}
