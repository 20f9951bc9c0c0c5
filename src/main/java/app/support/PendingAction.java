package app.support;

/**
 * Pairs an action with an integer code.
 */
public final class PendingAction {
    public final int code;
    public final Runnable action;

    /**
     * Arguments come action first, then code, opposite to the field order.
     */
    public PendingAction(Runnable action, int code) {
        this.code = code;
        this.action = action;
    }
}
