package app.dispatch;

/**
 * Told how a rewarded-ad step ended: 1 the reward was earned and the ad closed, 2 no ad, a failure,
 * a cancel or a time-out, 3 the ad closed without the reward. StatusCallback.onStatus is the same
 * call under the name DispatchTask kind 27 uses.
 */
public interface StatusReporter extends StatusCallback {
    void report(int status);

    @Override
    default void onStatus(int status) {
        report(status);
    }
}
