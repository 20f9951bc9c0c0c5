// Stand-in for media3-extractor internals: SectionReader.
package transport;

public class CustomMeasureView {
    public CustomMeasureView(Object reader) {
    }
}
