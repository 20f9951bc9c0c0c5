// Stand-in for the Google Mobile Ads SDK: the wrapper that hands a FullScreenContentCallback to the remote slot.
package J2;

public class s_2 {
    public final C2.s_2 callback;

    public s_2(C2.s_2 callback) {
        this.callback = callback;
    }
}
