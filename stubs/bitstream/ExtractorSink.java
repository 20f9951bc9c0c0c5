// Stand-in for media3-extractor internals: ExtractorOutput.
package bitstream;

public class ExtractorSink {
}
