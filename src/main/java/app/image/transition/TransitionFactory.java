/*
 * Supplies an ImageTransition for an integer argument, and CrossFadeTransition implements it.
 */
package app.image.transition;

public interface TransitionFactory {

    ImageTransition getTransition(int dataSource);
}
