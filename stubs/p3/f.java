// Stand-in for media3 internals: SynchronousMediaCodecAdapter.Factory (kind 17).
package p3;

public class f {
    public f(int kind) {
    }

    public y0.i i(I2.o_2 configuration) {
        return new y0.i();
    }
}
