// Stand-in for media3 internals: MediaCodecAdapter.Factory.
package y0;

import java.io.IOException;

public interface h_2 {
    i i(I2.o_2 configuration) throws IOException;
}
