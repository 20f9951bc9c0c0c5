package Y1;

import com.braravio.app.MovixApp;
import com.braravio.app.ui.ProfilesActivity;

import app.callbacks.FormState;
import app.support.ResultCallback;
import app.ui.UiUtils;
import catalog.ApiException;
import session.SessionManager;

/**
 * Result of deleting a profile (DELETE /perfis/{id}, from the profile dialog's "Apagar"): a deleted
 * profile that was in use leaves the session, then the list reloads. The caller also passes 18 and
 * false, which this result does not need.
 */
public final class l_2 implements ResultCallback {
    public final ProfilesActivity activity;
    public final FormState profile;

    public l_2(ProfilesActivity activity, FormState profile, int kind, boolean flag) {
        this.activity = activity;
        this.profile = profile;
    }

    @Override
    public void onResult(Object result) {
        SessionManager session = MovixApp.instance.container;
        if (profile.a != null && profile.a.equals(session.getProfileId())) {
            session.clearProfile();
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
