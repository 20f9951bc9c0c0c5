package layout;

import android.view.View;
import android.view.ViewGroup;

/**
 * Kind 3: a card laid out without a fixed width gives its poster frame a 2:3 height once the card's
 * width is known (a 200 px wide card gets a 300 px tall poster).
 */
public final class LayoutListener implements View.OnLayoutChangeListener {
    public final View frame;
    public final int kind;

    public LayoutListener(View frame, int kind) {
        this.frame = frame;
        this.kind = kind;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
            int oldLeft, int oldTop, int oldRight, int oldBottom) {
        int width = right - left;
        ViewGroup.LayoutParams params = frame.getLayoutParams();
        if (width > 0 && params.height != width * 3 / 2) {
            params.height = width * 3 / 2;
            frame.setLayoutParams(params);
        }
    }
}
