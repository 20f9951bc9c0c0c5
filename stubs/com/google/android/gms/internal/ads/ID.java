// Stands in for media3's ExoPlayerImplInternal.PlaybackInfoUpdate (shrunk into the ads package).
package com.google.android.gms.internal.ads;

public class ID {
    public int c;
    public boolean d;
    public int e;
    public Object f;
}
