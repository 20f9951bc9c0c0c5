// Stand-in for media3 internals: Format (cryptoType, subsampleOffsetUs).
package m0;

public class n_2 {
    public int L;
    public long s;
}
