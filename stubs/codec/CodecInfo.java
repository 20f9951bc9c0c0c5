// Stand-in for media3 internals: MediaCodecInfo.
package codec;

public class CodecInfo {
    public String name;
    public boolean detachedSurfaceSupported;
}
