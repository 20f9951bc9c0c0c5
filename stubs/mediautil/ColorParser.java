// Stand-in for media3 internals: ColorParser.
package mediautil;

public final class ColorParser {
    public static int parse(String value, boolean css) {
        return 0;
    }
}
