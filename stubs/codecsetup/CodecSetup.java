// Stand-in for media3 internals: MediaCodecAdapter.Configuration.
package codecsetup;

public class CodecSetup {
    public Object codecInfo;
    public Object extras;
    public Object surface;
    public Object format;
    public Object crypto;
}
