// Stand-in for Glide internals: Util's hex digits and shared SHA-256 char buffer.
package util;

public final class Hex {
    public static final char[] DIGITS = "0123456789abcdef".toCharArray();
    public static final char[] CHAR_BUFFER = new char[64];
}
