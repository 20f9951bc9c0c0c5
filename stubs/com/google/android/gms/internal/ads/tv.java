// Stand-in for ads SDK internals: the stream reader helper.
package com.google.android.gms.internal.ads;

import java.io.IOException;
import java.io.InputStream;

public final class tv {
    public static byte[] a(InputStream stream) throws IOException {
        return stream.readAllBytes();
    }
}
