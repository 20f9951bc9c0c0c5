// Stand-in for media3-extractor internals: a header scratch buffer.
package app.media;

public class HeaderBuffer {
}
