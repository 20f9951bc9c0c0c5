// Stand-in for media3 internals: DecoderCounters.
package com.google.android.gms.internal.ads;

public class pD {
}
