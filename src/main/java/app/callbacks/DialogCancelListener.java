/*
 * Runs one cancel reaction chosen by the action code, and that code also fixes the runtime type
 * target must have. Code 0 expects a Runnable, 1 a PlayerActivity, 2 a PlayerTextAction, and any
 * other code a String key.
 */
package app.callbacks;

import android.content.DialogInterface;

import com.braravio.app.ui.PlayerActivity;

import app.support.AppState;

/** Cancelamento de diálogos, conforme o código recebido. */
public final class DialogCancelListener implements DialogInterface.OnCancelListener {

    public final int action;
    public final Object target;

    public DialogCancelListener(Object target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onCancel(DialogInterface d) {
        switch (action) {
            // A target of the wrong type throws ClassCastException, and only code 0 checks for a
            // null target.
            case 0:
            {
                Runnable done = (Runnable) target;
                if (done != null) {
                   done.run();
                }
                return;
            }
            case 1:
            {
                PlayerActivity p = (PlayerActivity) target;
                p.showControls();
                return;
            }
            case 2:
            {
                PlayerTextAction task = (PlayerTextAction) target;
                task.run();
                return;
            }
            default:
            {
                // The cancel time in milliseconds is stored under the key after shownOnce is
                // cleared.
                AppState.shownOnce = false;
                String key = (String) target;
                AppState.cache.put(key, System.currentTimeMillis());
                return;
            }
        }
    }
}
