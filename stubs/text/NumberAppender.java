// Stand-in for library internals: the string concatenation helper.
package text;

public final class NumberAppender {
    public static String join(String... parts) {
        return String.join("", parts);
    }
}
