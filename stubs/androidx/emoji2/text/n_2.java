// Stand-in for emoji2 internals: EmojiProcessor.EmojiProcessCallback.
package androidx.emoji2.text;

public interface n_2 {
    Object d();

    boolean f(CharSequence charSequence, int start, int end, u_2 emojiData);
}
