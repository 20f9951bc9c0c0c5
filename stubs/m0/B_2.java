// Stand-in for media3 internals: Metadata (entries, presentation time).
package m0;

public class B_2 {
    public final A_2[] v;
    public final long w;

    public B_2(long presentationTimeUs, A_2[] entries) {
        this.w = presentationTimeUs;
        this.v = entries;
    }
}
