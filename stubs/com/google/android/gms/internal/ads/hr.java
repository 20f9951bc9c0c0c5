// Stand-in for ads SDK internals: one adapter's initialisation status.
package com.google.android.gms.internal.ads;

public class hr {
    public void i(boolean ready) {
    }

    public void C(String description) {
    }

    public Object l() {
        return null;
    }
}
