// Stand-in for the Google Mobile Ads SDK: AdRequest.Builder under its shrunk name.
package O1;

public class j {
    public j(int kind) {
    }
}
