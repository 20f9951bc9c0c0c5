// Stand-in for emoji2 internals: TypefaceEmojiSpan.
package androidx.emoji2.text;

public class v_2 {
    public v_2(u_2 emojiData) {
    }
}
