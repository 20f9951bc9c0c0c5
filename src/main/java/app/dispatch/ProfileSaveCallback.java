package app.dispatch;

import com.braravio.app.MovixApp;
import com.braravio.app.ui.ProfilesActivity;

import app.callbacks.FormState;
import app.support.ResultCallback;
import app.ui.UiUtils;
import catalog.ApiException;
import session.SessionManager;

/**
 * Result of saving a profile (ProfileSaveTask, from the profile dialog's "Salvar"): when the
 * edited profile is the one in use, the session takes its new name, colour and kids flag; then the
 * list reloads. profile is null for a new profile.
 */
public final class ProfileSaveCallback implements ResultCallback {
    public final ProfilesActivity activity;
    public final FormState profile;
    public final String name;
    public final boolean kids;
    public final int color;

    public ProfileSaveCallback(ProfilesActivity activity, FormState profile, String name, boolean kids, int color) {
        this.activity = activity;
        this.profile = profile;
        this.name = name;
        this.kids = kids;
        this.color = color;
    }

    @Override
    public void onResult(Object result) {
        SessionManager session = MovixApp.instance.container;
        if (profile != null && profile.id != null && profile.id.equals(session.getProfileId())) {
            session.saveProfile(profile.id, color, name, kids);
        }
        activity.loadProfiles();
    }

    @Override
    public void onError(ApiException e) {
        if (!activity.handleApiError(e)) {
            UiUtils.toast(activity, e.getMessage());
        }
    }
}
