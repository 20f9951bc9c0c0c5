// Stand-in for media3 internals: MediaCodecAdapter.Factory (createAdapter).
package codec;

import com.google.android.gms.internal.ads.bF;

import java.io.IOException;

import codecsetup.CodecSetup;

public interface CodecFactory {
    bF createCodec(CodecSetup setup) throws IOException;
}
