// Stand-in for the Google Mobile Ads SDK: AdSize under its shrunk name (i = BANNER, k = INVALID,
// d = the anchored-adaptive flag).
package C2;

public class f {
    public static final f i = new f(320, 50);
    public static final f k = new f(0, 0);

    public final int width;
    public final int height;
    public boolean d;

    public f(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
