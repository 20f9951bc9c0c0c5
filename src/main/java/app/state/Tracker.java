package app.state;

import model.TrackedValue;

/**
 * Implementers must supply getCurrent, setCurrent and getDeadline; isActive has a default.
 */
public interface Tracker {

    TrackedValue getCurrent();

    void setCurrent(TrackedValue current);

    /** Inactive unless an implementation says otherwise. */
    default boolean isActive() {
        return false;
    }

    long getDeadline();
}
