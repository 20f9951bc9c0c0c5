// Stand-in for media3 internals: MetadataDecoderFactory (a = DEFAULT).
package media.renderer;

import Y1.f;
import m0.n_2;

public class a {
    public static final a a = new a();

    public boolean b(n_2 format) {
        return false;
    }

    public f a(n_2 format) {
        return new f();
    }
}
