// Stand-in for media3-extractor internals: TsExtractor (payload readers by PID, pending section count).
package transport;

import android.util.SparseArray;

public class StreamExtractor {
    public final SparseArray<Object> readers = new SparseArray<>();
    public int pendingSectionCount;
}
