// Stand-in for media3 internals: the subtitle-parser helper that hands parsed cues to the output sink.
package android.support.v4.media.session;

import cues.CueList;
import mediautil.CueSink;
import textparse.ParseOptions;

public final class b_2 {
    public static void C(CueList cues, ParseOptions options, CueSink sink) {
    }
}
