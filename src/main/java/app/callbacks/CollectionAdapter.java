/*
 * Binds either continue-watching rows or collection cards. The viewType given at construction
 * decides which, not the per-item type passed to f. Collection cards get a colored gradient
 * derived from their id, a count label and a click that opens the catalog. Continue-watching rows
 * show a title, a progress label and a progress bar, load a backdrop or poster, and attach a
 * ContinueClickListener.
 */
package app.callbacks;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.braravio.app.R;
import app.ui.UiUtils;

import java.util.ArrayList;

/**
 * One adapter for two lists. viewType 1 shows continue-watching rows from WatchedEntry items, and
 * any other value shows collection cards from CollectionItem. items must hold the matching type.
 */
public final class CollectionAdapter extends z1.y_2 {
  /**
   * Eight color pairs; the collection id picks one, so the same collection keeps its colors on
   * every bind.
   */
  public static final int[][] GRADIENT_PAIRS = {
      {-864273683, -1717429073}, {-872250169, -1723647798},
      {-872049047, -1726914983}, {-857662136, -1718019301},
      {-856318453, -1715322612}, {-871853646, -1726070609},
      {-858052745, -1721032280}, {-865754355, -1726585548}
  };
  /**
   * Fixed for the adapter's lifetime; f ignores its own viewType argument and uses this field
   * instead.
   */
  public final int viewType;
  public final ArrayList items;

  /**
   * Both branches create an empty list for the owner to fill.
   */
  public CollectionAdapter(int viewType) {
    super();
    this.viewType = viewType;
    switch (viewType) {
      default: items = new ArrayList<>(); break;
      case 1: items = new ArrayList<>(); break;
    }
  }

  @Override public z1.W_2 f(ViewGroup parent, int viewType) {
    switch (this.viewType) {
      default: return new CollectionViewHolder(
          LayoutInflater.from(parent.getContext()).inflate(R.layout.item_collection, parent, false));
      case 1: return new ProgressViewHolder(
          LayoutInflater.from(parent.getContext()).inflate(R.layout.item_progress, parent, false));
    }
  }

  @Override public void e(z1.W_2 holder, int position) {
    switch (viewType) {
      default: {
        CollectionViewHolder hol = (CollectionViewHolder) holder;
        CollectionEntry item = (CollectionEntry) items.get(position);
        View itemView = hol.a_2;
        Context context = itemView.getContext();
        String displayName = item.name;
        hol.titleView.setText(displayName);
        // Singular only for exactly 1: a count of 1 gives "1 título", while 0 or 5 give "títulos".
        String countText = item.count + (item.count == 1 ? " título" : " títulos");
        TextView countView = hol.countView;
        countView.setText(countText);
        // Stable gradient chosen from the collection id
        int hash = 0;
        for (char c : item.id.toCharArray()) hash = hash * 31 + c;
        // The remainder can be negative, so Math.abs keeps the index in 0..7. An id of "a" hashes
        // to 97, giving pair 1; a hash of -13 gives -5 and so pair 5.
        int[] colors = GRADIENT_PAIRS[Math.abs(hash % GRADIENT_PAIRS.length)];
        GradientDrawable bg = new GradientDrawable(GradientDrawable.Orientation.TL_BR, colors);
        // The 14dp corner radius is converted to pixels for the screen density.
        bg.setCornerRadius(UiUtils.dp(context, 14));
        itemView.setBackground(bg);
        itemView.setContentDescription("Coleção " + displayName + ", " + countText);
        // Kind 10 reaches ActionClickListener's default branch, which opens CatalogActivity with
        // this entry's id and name.
        itemView.setOnClickListener(new ActionClickListener(context, 10, item));
        break;
      }
      case 1: {
        ProgressViewHolder h = (ProgressViewHolder) holder;
        WatchedEntry item = (WatchedEntry) items.get(position);
        String title = item.item.title;
        h.titleView.setText(title);
        TextView subtitleView = h.subtitleView;
        String code = item.progressLabel;
        subtitleView.setText(code);
        double amount = item.progress;
        // The progress fraction is scaled by 1000 and rounded, so 0.4567 becomes 457.
        int value = (int) Math.round(amount * 1000);
        ProgressBar progressBar = h.progressBar;
        progressBar.setProgress(value);
        // 0 is View.VISIBLE. Zero or negative progress hides the bar but keeps its space in the
        // layout.
        int vis = amount > 0.0 ? 0 : View.INVISIBLE;
        progressBar.setVisibility(vis);
        String desc = item.item.title + ", " + code + ". Continuar assistindo";
        h.a_2.setContentDescription(desc);
        // Prefers the wide backdrop and falls back to the poster when the backdrop is null.
        String thumb = item.item.backdropUrl != null ? item.item.backdropUrl : item.item.posterUrl;
        UiUtils.loadImage(h.posterView, thumb);
        h.a_2.setOnClickListener(new ContinueClickListener(item, 9));
        break;
      }
    }
  }

  /**
   * Both modes report the same count, the size of items.
   */
  @Override public int a() {
    switch (viewType) {
      default: return items.size();
      case 1: return items.size();
    }
  }
}
