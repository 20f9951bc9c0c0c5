package app.callbacks;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.support.FocusScaleListener;

import com.braravio.app.R;

import z1.W_2;

/**
 * Holds the views of a catalog card. The view passed in must be inflated from a layout that has
 * all the item_card ids.
 */
public final class CardViewHolder extends W_2 {
    public final TextView titleView;
    public final ImageView posterView;
    public final TextView subtitleView;
    public final TextView infoView;
    public final View separatorView;

    public CardViewHolder(View view) {
        super(view);
        this.titleView = (TextView) view.findViewById(R.id.item_card_title);
        this.posterView = (ImageView) view.findViewById(R.id.item_card_image);
        this.subtitleView = (TextView) view.findViewById(R.id.item_card_subtitle);
        this.infoView = (TextView) view.findViewById(R.id.item_card_info);
        this.separatorView = view.findViewById(R.id.item_card_dot);
        // Each card scales on focus change, so D-pad focus is visible.
        view.setOnFocusChangeListener(new FocusScaleListener());
    }
}
