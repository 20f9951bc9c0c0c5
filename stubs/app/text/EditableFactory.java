// Stand-in for emoji2 internals: EmojiEditableFactory.
package app.text;

import android.text.Editable;

/**
 * Keeps the inherited newEditable, so unlike emoji2 it attaches no span watcher.
 */
public class EditableFactory extends Editable.Factory {
    public static final Object LOCK = new Object();
    public static volatile EditableFactory instance;
    public static Class<?> watcherClass;
}
