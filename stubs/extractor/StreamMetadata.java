// Stand-in for media3-extractor internals: FlacStreamMetadata.
package extractor;

public class StreamMetadata {
    public int sampleRate;
    public long totalSamples;
}
