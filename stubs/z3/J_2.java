// Stand-in for Google's User Messaging Platform: ConsentInformation under its shrunk name (a = canRequestAds,
// b = its client, c = its lock, d = an update is in progress). Ads may be requested once an update has run.
package z3;

public class J_2 {
    public final b_2 b;
    public final Object c = new Object();
    public boolean d;

    public J_2(b_2 client) {
        this.b = client;
    }

    public boolean a() {
        return b.updated;
    }
}
