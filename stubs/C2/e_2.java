// Stand-in for the Google Mobile Ads SDK: AdRequest under its shrunk name, built from its builder.
package C2;

public class e_2 {
    public e_2(O1.j builder) {
    }
}
