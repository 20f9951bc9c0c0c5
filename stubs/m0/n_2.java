// Stand-in for media3 internals: Format (n = sampleMimeType, L = cryptoType, s = subsampleOffsetUs).
package m0;

public class n_2 {
    public String n;
    public int L;
    public long s;
}
