// Stand-in for media3 internals: WebvttParserUtil.validateWebvttHeaderLine.
package webvtt;

import media.ParseFailure;
import mediautil.ByteReader;

public final class VttHeader {
    public static void check(ByteReader reader) throws ParseFailure {
    }
}
