/*
 * Holds the poster, title, subtitle and progress bar of one item_cw row, looked up once when the
 * holder is built so binding code can set them without repeated lookups. The row view also gets a
 * FocusScaleListener for its focus changes.
 */
package app.callbacks;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.support.FocusScaleListener;

import com.braravio.app.R;

import z1.W_2;

public final class ProgressViewHolder extends W_2 {
    public final ImageView posterView;
    public final TextView titleView;
    public final TextView subtitleView;
    public final ProgressBar progressBar;

    public ProgressViewHolder(View view) {
        super(view);
        this.posterView = (ImageView) view.findViewById(R.id.item_cw_image);
        this.titleView = (TextView) view.findViewById(R.id.item_cw_title);
        this.subtitleView = (TextView) view.findViewById(R.id.item_cw_subtitle);
        this.progressBar = (ProgressBar) view.findViewById(R.id.item_cw_progress);
        view.setOnFocusChangeListener(new FocusScaleListener());
    }
}
