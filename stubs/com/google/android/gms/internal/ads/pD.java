// Stand-in for media3 internals: DecoderCounters (shrunk into the ads package); only locked on.
package com.google.android.gms.internal.ads;

public class pD {
}
