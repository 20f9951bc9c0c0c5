// Stand-in for media3 internals: MediaCodecAdapter.Configuration (x = the format).
package I2;

public class o_2 {
    public m0.n_2 x;
}
