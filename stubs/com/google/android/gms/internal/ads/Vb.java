// Stand-in for ads SDK internals: the request holder a loader step fills.
package com.google.android.gms.internal.ads;

public class Vb {
    public String E;
}
