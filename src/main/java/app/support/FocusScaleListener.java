package app.support;

import android.view.View;

/**
 * A focus-change listener that scales up the view when focused and restores it when not.
 */
public final class FocusScaleListener implements View.OnFocusChangeListener {
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Focused views grow by 8%, so a 100px-wide view animates to 108px.
        float scale = hasFocus ? 1.08f : 1.0f;
        v.animate().scaleX(scale).scaleY(scale).setDuration(150L).start();
        v.setElevation(hasFocus ? 8f : 0f);
    }
}
