package app.dispatch;

import app.callbacks.Comment;
import app.callbacks.FormState;
import app.support.ResultCallback;
import app.ui.UiUtils;
import catalog.ApiException;
import com.braravio.app.MovixApp;
import com.braravio.app.ui.CommentsActivity;
import com.braravio.app.ui.ProfilesActivity;
import session.SessionManager;

import org.json.JSONObject;

/**
 * Result of a like toggle on the comments screen (kind 17; target the CommentsActivity, payload
 * the Comment). The row already shows the new state: the server's count and flag replace it, and
 * a failure puts the previous state back. Either way reserved is cleared, so the row takes taps again.
 * Kind 18: result of deleting a profile (DELETE /perfis/{id}; target the ProfilesActivity, payload
 * the FormState): a deleted profile that was in use leaves the session, then the list reloads.
 */
public final class ListResultCallback implements ResultCallback {
    public final Object target;
    public final Object payload;
    public final int kind;
    public final boolean flag;

    public ListResultCallback(Object target, Object payload, int kind, boolean flag) {
        this.target = target;
        this.payload = payload;
        this.kind = kind;
        this.flag = flag;
    }

    @Override
    public void onResult(Object result) {
        switch (kind) {
            case 17: {
                CommentsActivity activity = (CommentsActivity) target;
                Comment comment = (Comment) payload;
                JSONObject json = (JSONObject) result;
                comment.reserved = false;
                comment.likes = json.optInt("curtidas", comment.likes);
                comment.liked = json.optBoolean("curti", comment.liked);
                activity.updateCommentRow(comment);
                break;
            }
            case 18: {
                ProfilesActivity activity = (ProfilesActivity) target;
                FormState profile = (FormState) payload;
                SessionManager session = MovixApp.instance.container;
                if (profile.id != null && profile.id.equals(session.getProfileId())) {
                    session.clearProfile();
                }
                activity.loadProfiles();
                break;
            }
        }
    }

    @Override
    public void onError(ApiException error) {
        switch (kind) {
            case 17: {
                CommentsActivity activity = (CommentsActivity) target;
                Comment comment = (Comment) payload;
                comment.reserved = false;
                comment.liked = !comment.liked;
                comment.likes = Math.max(0, comment.likes + (comment.liked ? 1 : -1));
                activity.updateCommentRow(comment);
                if (!activity.handleApiError(error)) {
                    UiUtils.toast(activity, error.getMessage());
                }
                break;
            }
            case 18: {
                ProfilesActivity activity = (ProfilesActivity) target;
                if (!activity.handleApiError(error)) {
                    UiUtils.toast(activity, error.getMessage());
                }
                break;
            }
        }
    }
}
