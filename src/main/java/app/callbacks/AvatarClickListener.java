package app.callbacks;

import android.content.Intent;
import android.view.View;

import com.braravio.app.ui.AvatarsActivity;

/**
 * Mode 0 closes the picker without a result. Other modes return RESULT_OK (-1) with an empty
 * avatar_id and a null avatar_url, then close.
 */
public final class AvatarClickListener implements View.OnClickListener {
    public final int mode;
    public final AvatarsActivity activity;

    public AvatarClickListener(AvatarsActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        AvatarsActivity activity = this.activity;
        switch (this.mode) {
            case 0:
                int i = AvatarsActivity.DEFAULT_INDEX;
                activity.finish();
                break;
            default:
                int i2 = AvatarsActivity.DEFAULT_INDEX;
                activity.getClass();
                activity.setResult(-1, new Intent().putExtra("avatar_id", "").putExtra("avatar_url", (String) null));
                activity.finish();
                break;
        }
    }
}
