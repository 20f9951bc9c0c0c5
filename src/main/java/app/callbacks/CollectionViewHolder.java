/*
 * Holds a collection card's title and count views, looked up once per inflated view, and installs
 * a FocusScaleListener so the card reacts to focus changes.
 */
package app.callbacks;

import android.view.View;
import android.widget.TextView;

import com.braravio.app.R;
import app.support.FocusScaleListener;

public final class CollectionViewHolder extends z1.W_2 {
  public final TextView titleView;
  public final TextView countView;
  public CollectionViewHolder(View view) {
    super(view);
    titleView = view.findViewById(R.id.collection_title);
    countView = view.findViewById(R.id.collection_count);
    view.setOnFocusChangeListener(new FocusScaleListener());
  }
}
