// Stand-in for media3-extractor internals: CeaUtil.
package app.extractor;

import androidx.media3.common.util.ParsableByteArray;

public final class CeaUtil {
    /**
     * Writes no samples here; media3 parses the caption data.
     */
    public static void consumeCcData(long presentationTimeUs, ParsableByteArray ccDataBuffer, TrackOutput[] outputs) {
    }
}
