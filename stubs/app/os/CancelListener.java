// Stand-in for androidx.core internals: CancellationSignal.OnCancelListener.
package app.os;

public interface CancelListener {
    void cancel();
}
