package app.ui;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/** The grids of cards: the grey skeleton a screen shows while it loads, and the layout of a card grid. */
public final class CardGrid {
    private CardGrid() {
    }

    /** A skeleton of grey cards for a screen still loading; kind 1 (the grid screens) is the only kind. */
    public static LinearLayout skeleton(Context context, int kind) {
        LinearLayout skeleton = new LinearLayout(context);
        skeleton.setOrientation(LinearLayout.VERTICAL);
        skeleton.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
        int gap = UiUtils.dp(context, 4);
        skeleton.setPadding(gap * 2, gap * 2, gap * 2, gap * 2);
        for (int row = 0; row < 3; row++) {
            LinearLayout cards = new LinearLayout(context);
            cards.setOrientation(LinearLayout.HORIZONTAL);
            for (int column = 0; column < 3; column++) {
                View card = new View(context);
                GradientDrawable shape = new GradientDrawable();
                shape.setColor(0xFF2A2A30);
                shape.setCornerRadius(UiUtils.dp(context, 6));
                card.setBackground(shape);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, UiUtils.dp(context, 160), 1f);
                params.setMargins(gap, gap, gap, gap);
                cards.addView(card, params);
            }
            skeleton.addView(cards);
        }
        return skeleton;
    }

    /** Starts the skeleton's pulse. */
    public static void startPulse(View view) {
        AlphaAnimation pulse = new AlphaAnimation(1f, 0.4f);
        pulse.setDuration(700L);
        pulse.setRepeatMode(Animation.REVERSE);
        pulse.setRepeatCount(Animation.INFINITE);
        view.startAnimation(pulse);
    }

    /** Stops the skeleton's pulse. */
    public static void stopPulse(View view) {
        view.clearAnimation();
    }

    /**
     * Lays the list out as a grid of cards about 130 dp (TV) or 108 dp (phone) wide across
     * availablePx, and returns the card width in pixels.
     */
    public static int setUp(Context context, RecyclerView list, int availablePx) {
        int width = availablePx - list.getPaddingLeft() - list.getPaddingRight();
        int columns = Math.max(2, width / UiUtils.dp(context, UiUtils.isTv(context) ? 130 : 108));
        list.setLayoutManager(new GridLayoutManager(context, columns));
        return width / columns;
    }
}
