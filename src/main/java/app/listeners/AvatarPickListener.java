package app.listeners;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.braravio.app.ui.AvatarsActivity;
import com.braravio.app.ui.ProfilesActivity;

import app.callbacks.ValueImageSetter;

/**
 * The profile dialog's "choose avatar": opens the picker (kids avatars for a kids profile) with the
 * current choice marked; the picked id goes into avatarUri[0] and its image into the preview
 * (ValueImageSetter, called from CallbackAdapter kind 25).
 */
public final class AvatarPickListener implements View.OnClickListener {
    public final ProfilesActivity activity;
    public final String[] avatarUri;
    public final ImageView preview;
    public final CheckBox kids;
    public final int kind;

    public AvatarPickListener(ProfilesActivity activity, String[] avatarUri, ImageView preview, CheckBox kids, int kind) {
        this.activity = activity;
        this.avatarUri = avatarUri;
        this.preview = preview;
        this.kids = kids;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        ProfilesActivity activity = this.activity;
        activity.avatarResultConsumer = new ValueImageSetter(avatarUri, preview);
        activity.avatarPicker.launch(AvatarsActivity.createIntent(activity, avatarUri[0], kids.isChecked()));
    }
}
