// Stand-in for emoji2 internals: EmojiTextWatcher.
package app.text;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public class EmojiWatcher implements TextWatcher {
    public EmojiWatcher(EditText editText) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    /**
     * Leaves the text unchanged, while emoji2's watcher adds emoji spans to the changed range.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
