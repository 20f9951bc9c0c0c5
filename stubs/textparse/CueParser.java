// Stand-in for media3 internals: SubtitleParser.
package textparse;

import mediautil.CueSink;

public interface CueParser {
    void parseWebVtt(byte[] data, int offset, int length, ParseOptions options, CueSink sink);
}
