// Stand-in for the Google Mobile Ads SDK: LoadAdError under its shrunk name.
package C2;

public class j {
    public final String message;

    public j(String message) {
        this.message = message;
    }
}
