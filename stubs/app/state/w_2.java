// Stand-in for media3 internals: ExoPlayerImpl, only the metadata members MetadataRenderer reads.
package app.state;

import com.google.android.gms.internal.ads.gk;

import m0.z_2;

public class w_2 {
    public z_2 A0_3;
    public z_2 j0;
    public gk G;

    public z_2 v() {
        return A0_3;
    }
}
