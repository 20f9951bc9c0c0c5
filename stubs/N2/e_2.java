// Stand-in for the Google Mobile Ads SDK: holder of its internal client (b).
package N2;

public class e_2 {
    public static final C3.a b = new C3.a();
}
