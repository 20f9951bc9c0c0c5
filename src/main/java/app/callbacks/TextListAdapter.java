/*
 * Chip list adapter with two selection modes, fixed by the constructor. With an IndexListener it
 * is single-choice and highlights selectedIndex. With a CatalogGenresLoader it is multi-choice: it
 * highlights the positions in selectedPositions, and highlights position 0 whenever that set is
 * empty. setItems replaces the labels and resets both kinds of selection.
 */
package app.callbacks;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.braravio.app.R;

import java.util.ArrayList;
import java.util.LinkedHashSet;

public final class TextListAdapter extends z1.y_2 {
    public final ArrayList items;
    public final CatalogGenresLoader selector;
    /**
     * Holds boxed Integer positions. contains(position) autoboxes the int, so entries of any other
     * type never match.
     */
    public final LinkedHashSet selectedPositions;
    public final IndexListener listener;
    public int selectedIndex;
    public TextListAdapter(IndexListener listener) {
        this.items = new ArrayList();
        this.listener = listener;
        this.selector = null;
        this.selectedPositions = new LinkedHashSet();
    }

    public TextListAdapter(CatalogGenresLoader selector) {
        this.items = new ArrayList();
        this.listener = null;
        this.selector = selector;
        this.selectedPositions = new LinkedHashSet();
    }
    @Override
    public final int a() {
        return this.items.size();
    }

    @Override
    public final void e(z1.W_2 holder, int position) {
        TextViewHolder viewHolder = (TextViewHolder) holder;
        Object obj = this.items.get(position);
        TextView textView = viewHolder.label;
        // Each item is cast to CharSequence for setText, so the list must hold only text.
        textView.setText((CharSequence) obj);
        // Multi-choice example: with an empty set only row 0 is highlighted; with {2, 5}, rows 2
        // and 5 are highlighted and row 0 is not.
        boolean isSelected = this.selector == null ? position == this.selectedIndex
                : (position == 0 ? this.selectedPositions.isEmpty()
                : this.selectedPositions.contains(position));
        textView.setSelected(isSelected);
        textView.setOnClickListener(new ActionClickListener(this, 2, viewHolder));
    }

    @Override
    public final z1.W_2 f(ViewGroup parent, int viewType) {
        return new TextViewHolder((TextView) LayoutInflater.from(parent.getContext()).inflate(R.layout.item_filter_chip, parent, false));
    }

    public final void setItems(int selectedIndex, ArrayList list) {
        this.items.clear();
        this.items.addAll(list);
        this.selectedIndex = selectedIndex;
        // Multi-choice picks are cleared too, so right after setItems position 0 is the
        // highlighted row in that mode.
        this.selectedPositions.clear();
        this.d();
    }
}
