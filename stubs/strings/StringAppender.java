// Stand-in for an R8 string-concatenation outline under the name ActionDispatcher uses.
package strings;

public final class StringAppender {
    private StringAppender() {
    }

    public static String concat(String first, String second, String third) {
        return first + second + third;
    }
}
