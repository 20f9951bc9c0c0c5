// Stands in for media3's DecoderCounters (shrunk into the ads package); only locked on.
package com.google.android.gms.internal.ads;

public class pD {
}
