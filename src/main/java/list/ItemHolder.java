package list;

import android.view.View;

/** A list row holder whose root view is also kept as root. */
public abstract class ItemHolder extends z1.W_2 {
    public final View root;

    public ItemHolder(View root) {
        super(root);
        this.root = root;
    }
}
