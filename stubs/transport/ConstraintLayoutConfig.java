// Stand-in for media3-extractor internals: TsExtractor's SectionPayloadReader (init / consume).
package transport;

import bitstream.ExtractorSink;
import com.google.android.gms.internal.ads.K2_2;
import media.PacketBuffer;
import media.TimeAdjuster;

public interface ConstraintLayoutConfig {
    void onEvent(TimeAdjuster timeAdjuster, ExtractorSink extractorSink, K2_2 trackIds);

    void parsePacket(PacketBuffer packet);
}
