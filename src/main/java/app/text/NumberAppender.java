package app.text;

/** String building helpers for the account rows: a number or a prefix followed by a text. */
public final class NumberAppender {
    private NumberAppender() {
    }

    /** Appends n and then text to sb and returns the whole string, e.g. (sb, 3, " aparelhos") gives "3 aparelhos". */
    public static String appendNumber(StringBuilder sb, int n, String text) {
        return sb.append(n).append(text).toString();
    }

    public static String concat(String first, String second) {
        return first + second;
    }
}
