// Stand-in for ads SDK internals: the initialisation status sink.
package com.google.android.gms.internal.ads;

public class lr {
    public void b(Object status) {
    }
}
