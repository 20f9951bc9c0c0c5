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
    // The same views under the names the profiles grid (MultiViewAdapter kind 2) reads: the name, the
    // letter circle, the avatar image, the kids label and the edit badge of a profile cell.
    public final TextView nameView;
    public final TextView initialView;
    public final ImageView avatarView;
    public final View kidsBadge;
    public final View editBadge;

    public CardViewHolder(View view) {
        super(view);
        this.titleView = (TextView) view.findViewById(R.id.item_card_title);
        this.posterView = (ImageView) view.findViewById(R.id.item_card_image);
        this.subtitleView = (TextView) view.findViewById(R.id.item_card_subtitle);
        this.infoView = (TextView) view.findViewById(R.id.item_card_info);
        this.separatorView = view.findViewById(R.id.item_card_dot);
        this.nameView = titleView;
        this.initialView = subtitleView;
        this.avatarView = posterView;
        this.kidsBadge = infoView;
        this.editBadge = separatorView;
        // Each card scales on focus change, so D-pad focus is visible.
        view.setOnFocusChangeListener(new FocusScaleListener());
    }
}
