// Stand-in for emoji2 internals: TypefaceEmojiRasterizer (c = cache flags).
package androidx.emoji2.text;

public class u_2 {
    public int c;
}
