// Stand-in for ads SDK internals: a settable result.
package com.google.android.gms.internal.ads;

public class qd {
    public void b(Object value) {
    }
}
