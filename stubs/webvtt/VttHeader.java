// Stand-in for media3 internals: WebvttParserUtil.validateWebvttHeaderLine.
package webvtt;

import androidx.media3.common.ParserException;

import mediautil.ByteReader;

/**
 * Never rejects a header.
 */
public final class VttHeader {
    public static void check(ByteReader reader) throws ParserException {
    }
}
