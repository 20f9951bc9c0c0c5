// Stand-in for media3 internals: FormatHolder.
package Y1;

public class e_2 {
    public Object x;

    public void c() {
        x = null;
    }
}
