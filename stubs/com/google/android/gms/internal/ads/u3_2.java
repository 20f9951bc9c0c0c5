// Stand-in for Glide internals: StrictLineReader's growing byte buffer.
package com.google.android.gms.internal.ads;

import java.io.ByteArrayOutputStream;

public class u3_2 extends ByteArrayOutputStream {
    public u3_2(Object reader, int size) {
        super(size);
    }
}
