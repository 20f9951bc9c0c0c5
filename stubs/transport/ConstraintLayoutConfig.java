// Stand-in for media3-extractor internals: TsExtractor's SectionPayloadReader (init / consume).
package transport;

import androidx.media3.common.util.TimestampAdjuster;

import bitstream.ExtractorSink;
import com.google.android.gms.internal.ads.K2_2;
import media.PacketBuffer;

public interface ConstraintLayoutConfig {
    void onEvent(TimestampAdjuster timeAdjuster, ExtractorSink extractorSink, K2_2 trackIds);

    void parsePacket(PacketBuffer packet);
}
