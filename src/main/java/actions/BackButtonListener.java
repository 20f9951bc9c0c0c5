package actions;

import android.view.View;

import app.callbacks.BaseActivity;

/** The top bar's back arrow on phones: the same as the system back. */
public final class BackButtonListener implements View.OnClickListener {
    public final BaseActivity activity;
    public final int currentId;
    public final int kind;

    public BackButtonListener(BaseActivity activity, int currentId, int kind) {
        this.activity = activity;
        this.currentId = currentId;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        activity.getOnBackPressedDispatcher().onBackPressed();
    }
}
