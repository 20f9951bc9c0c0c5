// Stand-in for recyclerview internals: ViewBoundsCheck.BoundFlags (a = flags, b..e = bounds, a() = boundsMatch).
package com.google.android.gms.internal.ads;

public class J1_2 {
    public int a;
    public int b;
    public int c;
    public int d;
    public int e;

    public boolean a() {
        return false;
    }
}
