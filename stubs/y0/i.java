// Stand-in for media3 internals: MediaCodecAdapter.
package y0;

public class i {
}
