// Stand-in for media3 internals: MetadataInputBuffer.
package Q0;

import java.nio.ByteBuffer;

public class a {
    public ByteBuffer z;
    public long B;
    public long E;
    public int flags;

    /**
     * The replacement mode is ignored in this stub, whereas media3's buffer stores it.
     */
    public a(int bufferReplacementMode) {
    }

    public void p() {
        flags = 0;
        if (z != null) {
            z.clear();
        }
    }

    public void r(int length) {
        z = ByteBuffer.allocate(length);
    }

    public void s() {
        z.flip();
    }

    public boolean c(int flag) {
        return (flags & flag) == flag;
    }
}
