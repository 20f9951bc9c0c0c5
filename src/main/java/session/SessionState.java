package session;

import app.support.ThrowingTask;

/**
 * In-process state of this device's registration (POST /aparelho, tasks.ActivityTask): the request
 * in flight, and whether the device-limit dialog has been shown.
 */
public final class SessionState {
    /** The registration request in flight, null when none is. */
    public static ThrowingTask pendingRequest;
    /** Set when the device-limit dialog was shown for a refused registration. */
    public static boolean deviceLimitShown;

    private SessionState() {
    }
}
