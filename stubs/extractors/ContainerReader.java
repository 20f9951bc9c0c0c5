// Stand-in for media3-extractor internals: Extractor.
package extractors;

public class ContainerReader {
}
