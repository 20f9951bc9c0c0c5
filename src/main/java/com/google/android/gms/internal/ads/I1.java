/*
 * Holds a helper object picked by the constructor argument, HeaderBuffer for 1 and Wl otherwise,
 * plus a fresh 256-entry int array; the other fields start at zero or false.
 */
package com.google.android.gms.internal.ads;

public final class I1 {
    public final Object i;
    public final int[] a;
    public boolean b;
    public int c;
    public int d;
    public int e;
    public int f;
    public int g;
    public int h;

    public I1(int n) {
        switch (n) {
            case 1:
                this.i = new app.media.HeaderBuffer();
                this.a = new int[256];
                break;
            default:
                this.i = new Wl();
                this.a = new int[256];
                break;
        }
    }
}
