package app.callbacks;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.support.FocusScaleListener;
import layout.LayoutListener;

public final class TitleCardHolder extends z1.W_2 {
    public final View container;
    public final TextView metaView;
    public final TextView dubbedView;
    public final TextView numberView;
    public final ImageView posterView;
    public final TextView ratingView;
    public final TextView subtitledView;
    public final TextView titleView;

    public TitleCardHolder(View view, int cardWidth, boolean wide) {
        super(view);
        // Wide cards size an inner container and show a rank number. Narrow cards use the root
        // view, and numberView stays null.
        this.container = wide ? view.findViewById(2131362383) : view;
        this.numberView = wide ? (TextView) view.findViewById(2131362389) : null;
        this.posterView = (ImageView) view.findViewById(2131362386);
        this.ratingView = (TextView) view.findViewById(2131362390);
        this.titleView = (TextView) view.findViewById(2131362391);
        this.metaView = (TextView) view.findViewById(2131362388);
        this.dubbedView = (TextView) view.findViewById(2131362384);
        this.subtitledView = (TextView) view.findViewById(2131362387);
        ViewGroup.LayoutParams layoutParams = this.container.getLayoutParams();
        View findViewById = view.findViewById(2131362385);
        if (cardWidth > 0) {
            layoutParams.width = cardWidth;
            // The poster keeps a 2:3 ratio; a 200 px width gives a 300 px height.
            findViewById.getLayoutParams().height = (cardWidth * 3) / 2;
        } else {
            // Sem largura fixa: o card ocupa a largura da célula.
            layoutParams.width = -1;
            // The width is not known until layout, so poster sizing is left to a layout-change
            // listener.
            view.addOnLayoutChangeListener(new LayoutListener(findViewById, 3));
        }
        this.container.setOnFocusChangeListener(new FocusScaleListener());
    }
}
