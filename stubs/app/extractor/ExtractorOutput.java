// Stand-in for media3-extractor internals: ExtractorOutput.
package app.extractor;

public class ExtractorOutput {
    public TrackOutput track(int id, int type) {
        return new TrackOutput();
    }
}
