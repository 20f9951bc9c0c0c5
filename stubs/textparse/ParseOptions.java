// Stand-in for media3 internals: SubtitleParser.OutputOptions.
package textparse;

public class ParseOptions {
}
