// Stand-in for appcompat internals: AppCompatDelegateImpl's action-mode fields.
package compat;

import android.view.View;
import android.view.Window;

import androidx.core.view.ViewPropertyAnimatorCompat;

public class ActivityDelegate {
    public Object actionModePopup;
    public Window hostWindow;
    public Runnable showActionModePopup;
    public View actionModeView;
    public ViewPropertyAnimatorCompat fadeAnimation;
    public Object actionMode;
    public View subDecor;

    public void onActionModeEnded() {
    }
}
