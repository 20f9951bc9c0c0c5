package app.callbacks;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.support.FocusScaleListener;

import com.braravio.app.R;

import z1.W_2;

/**
 * Holds the views of a profile cell (the profiles grid, MultiViewAdapter kind 2): the name, the
 * letter circle, the avatar image, the kids label and the edit badge. The view passed in must be
 * inflated from a layout that has all the item_card ids.
 */
public final class ProfileCellHolder extends W_2 {
    public final TextView nameView;
    public final ImageView avatarView;
    public final TextView initialView;
    public final TextView kidsBadge;
    public final View editBadge;

    public ProfileCellHolder(View view) {
        super(view);
        this.nameView = (TextView) view.findViewById(R.id.item_card_title);
        this.avatarView = (ImageView) view.findViewById(R.id.item_card_image);
        this.initialView = (TextView) view.findViewById(R.id.item_card_subtitle);
        this.kidsBadge = (TextView) view.findViewById(R.id.item_card_info);
        this.editBadge = view.findViewById(R.id.item_card_dot);
        // Each card scales on focus change, so D-pad focus is visible.
        view.setOnFocusChangeListener(new FocusScaleListener());
    }
}
