// Stand-in for media3-extractor internals: TsPayloadReader.TrackIdGenerator (a = generateNewId,
// b = maybeThrowUninitializedError, d = trackId, e = formatId).
package com.google.android.gms.internal.ads;

public class K2_2 {
    public int d;
    public String e;

    public void a() {
    }

    public void b() {
    }
}
