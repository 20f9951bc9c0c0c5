package gestures;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/** Kind 1: hands the view's touches to a gesture detector (the home carousel's swipes). */
public final class GestureTouchListener implements View.OnTouchListener {
    public final GestureDetector detector;
    public final int kind;

    public GestureTouchListener(GestureDetector detector, int kind) {
        this.detector = detector;
        this.kind = kind;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return detector.onTouchEvent(event);
    }
}
