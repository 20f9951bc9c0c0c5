// Stand-in for media3 internals: ParserException.
package media;

public class ParseFailure extends Exception {
}
