package app.callbacks;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.braravio.app.ui.PlayerActivity;

/**
 * Routes player touches to a gesture detector and, when a touch ends or is cancelled, posts a
 * ViewActionRunnable for the controls view 700 ms later on the activity's handler. Every event is
 * consumed, so the view keeps receiving the rest of each gesture.
 */
public final class PlayerTouchListener implements View.OnTouchListener {
    public final PlayerActivity activity;
    public final GestureDetector gestureDetector;
    public final TextView controlsView;

    public PlayerTouchListener(PlayerActivity playerActivity, GestureDetector gestureDetector, TextView textView) {
        this.activity = playerActivity;
        this.gestureDetector = gestureDetector;
        this.controlsView = textView;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        PlayerActivity playerActivity = this.activity;
        // Each event is passed on first, so taps and other gestures are recognised before the end
        // check below.
        this.gestureDetector.onTouchEvent(motionEvent);
        int actionMasked = motionEvent.getActionMasked();
        // Action 1 is ACTION_UP and 3 is ACTION_CANCEL; both schedule the delayed action, while
        // down and move events do not.
        if (actionMasked == 1 || actionMasked == 3) {
            playerActivity.handler.postDelayed(new ViewActionRunnable(this.controlsView, 1), 700L);
        }
        return true;
    }
}
