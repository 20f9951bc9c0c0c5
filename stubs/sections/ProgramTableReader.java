// Stand-in for media3-extractor internals: TsExtractor.PmtReader.
package sections;

import transport.StreamExtractor;

public class ProgramTableReader {
    public ProgramTableReader(StreamExtractor extractor, int pid) {
    }
}
