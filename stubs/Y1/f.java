// Stand-in for media3 internals: MetadataDecoder.
package Y1;

public class f {
    public m0.B_2 l(Q0.a buffer) {
        return null;
    }
}
