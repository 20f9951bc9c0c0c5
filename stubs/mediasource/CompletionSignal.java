// The reward listener of the ads stand-in (C2.m_2, OnUserEarnedRewardListener) under the name
// app.dispatch.CallbackAdapter implements it as: signal() is told the reward was earned.
package mediasource;

public interface CompletionSignal extends C2.m_2 {
    void signal();

    @Override
    default void c() {
        signal();
    }
}
