package app.dispatch;

/**
 * Told how a full-screen ad ended: 1 closed after the reward, 2 failed, cancelled or timed out, 3 closed
 * without the reward. Also a StatusCallback, so a timer's onStatus reaches the same report.
 */
public interface StatusReporter extends StatusCallback {
    void report(int status);

    @Override
    default void onStatus(int status) {
        report(status);
    }
}
