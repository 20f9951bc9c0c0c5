// Stand-in for ads SDK internals: a stream paired with its request.
package com.google.android.gms.internal.ads;

import java.io.InputStream;

public class bm {
    public bm(InputStream stream, Vb request) {
    }
}
