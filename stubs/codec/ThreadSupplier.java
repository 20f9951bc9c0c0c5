// Stand-in for media3 internals: the callback / queueing thread supplier of AsynchronousMediaCodecAdapter.Factory.
package codec;

import android.os.HandlerThread;

public class ThreadSupplier {
    public final int trackType;
    public final int kind;

    public ThreadSupplier(int trackType, int kind) {
        this.trackType = trackType;
        this.kind = kind;
    }

    public Object get() {
        return new HandlerThread("Codec:" + trackType + ":" + kind);
    }
}
