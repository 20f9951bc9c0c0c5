// Stand-in for media3-extractor internals: TrackOutput.
package app.extractor;

import app.media.Format;

public class TrackOutput {
    public void format(Format format) {
    }
}
