// Stand-in for media3 internals: AsynchronousMediaCodecBufferEnqueuer.
package codec;

import android.media.MediaCodec;
import android.os.HandlerThread;

public class QueueingWorker {
    public QueueingWorker(MediaCodec codec, HandlerThread thread) {
    }
}
