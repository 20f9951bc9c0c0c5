package app.dispatch;

/** Told how a timed action ended (DispatchTask kind 27 reports 2: timed out). */
public interface StatusCallback {
    void onStatus(int status);
}
