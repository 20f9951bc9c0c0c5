// Stand-in for media3 internals: Assertions / ParserException argument check.
package app.util;

public final class Checks {
    public static void checkArgument(String message, boolean expression) {
        if (!expression) {
            throw new IllegalArgumentException(message);
        }
    }
}
