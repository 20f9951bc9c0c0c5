// Stand-in for media3 internals: WebvttCssParser.
package webvtt;

import java.util.regex.Pattern;

import mediautil.ByteReader;

/**
 * Helpers skip nothing; nextToken always returns null, as at end.
 */
public class StyleSheetParser {
    public static final Pattern voicePattern = Pattern.compile("\\[voice=\"([^\"]*)\"\\]");
    public static final Pattern fontSizePattern = Pattern.compile("^((?:[0-9]*\\.)?[0-9]+)(px|em|%)$");

    public final StringBuilder builder = new StringBuilder();
    public final ByteReader input = new ByteReader();

    public static void skipWhitespaceAndComments(ByteReader input) {
    }

    public static String nextToken(ByteReader input, StringBuilder builder) {
        return null;
    }

    public static String parseIdentifier(ByteReader input, StringBuilder builder) {
        return "";
    }
}
