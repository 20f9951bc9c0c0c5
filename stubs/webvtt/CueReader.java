// Stand-in for media3 internals: WebvttCueParser.
package webvtt;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import mediautil.ByteReader;

/**
 * parseCue reads nothing, always returning null.
 */
public final class CueReader {
    public static final Pattern timingPattern = Pattern.compile("^(\\S+)\\s+-->\\s+(\\S+)(.*)?$");

    public static CueEntry parseCue(String id, Matcher timing, ByteReader reader, List<StyleRule> styles) {
        return null;
    }
}
