// Stand-in for media3 internals: Metadata.Entry.
package m0;

public class A_2 {
    public n_2 b() {
        return null;
    }

    public byte[] e() {
        return null;
    }

    public void d(y_2 builder) {
    }
}
