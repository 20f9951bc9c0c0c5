// Stand-in for media3-extractor internals: TsPayloadReader.TrackIdGenerator.
package com.google.android.gms.internal.ads;

public class K2_2 {
}
