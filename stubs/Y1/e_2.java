// Stand-in for media3 internals: FormatHolder, merged with AsynchronousMediaCodecAdapter.Factory.
package Y1;

public class e_2 {
    public Object x;

    public e_2() {
    }

    public e_2(int trackType) {
    }

    public void c() {
        x = null;
    }

    public y0.i i(I2.o_2 configuration) {
        return new y0.i();
    }
}
