// Stands in for media3's PlayerMessage.
package player;

public class PlayerMessage {
    public Target handler;
    public int type;
    public Object payload;

    /**
     * Empty; media3 marks the message processed and wakes waiters.
     */
    public void markProcessed(boolean isDelivered) {
    }

    public interface Target {
        void handleMessage(int type, Object payload) throws PlaybackFailure;
    }
}
