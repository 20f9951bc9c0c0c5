// Stand-in for media3 internals: the parsed WebVTT subtitle (cue list).
package cues;

import java.util.List;

public class CueList {
    public CueList(List<?> cues) {
    }
}
