package app.callbacks;

import android.content.DialogInterface;

import app.support.ResultCallback;
import app.ui.UiUtils;
import catalog.ApiException;
import com.braravio.app.ui.CommentsActivity;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

/**
 * Result of posting a comment on the comments screen. A posted comment
 * clears the compose bar and reloads the first page. When the server asks to confirm a text that
 * looks like a spoiler (422 "confirmar_spoiler"), a dialog offers to post it marked as spoiler or
 * as it is.
 */
public final class CommentPostCallback implements ResultCallback {
    public final CommentsActivity activity;

    public CommentPostCallback(CommentsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Object result) {
        if (activity.isFinishing() || activity.isDestroyed()) return;
        activity.clearCompose();
        activity.setReplyTarget(null);
        activity.loadComments(true);
    }

    @Override
    public void onError(ApiException error) {
        if (activity.isFinishing() || activity.isDestroyed()) return;
        if ("confirmar_spoiler".equals(error.errorType)) {
            new MaterialAlertDialogBuilder(activity)
                    .setTitle("Contém spoiler?")
                    .setMessage(error.getMessage())
                    .setPositiveButton("Marcar como spoiler", new SpoilerChoiceListener(this, 0))
                    .setNegativeButton("Publicar assim", new SpoilerChoiceListener(this, 1))
                    .setNeutralButton("Cancelar", (DialogInterface.OnClickListener) null)
                    .show();
        } else if (!activity.handleApiError(error)) {
            UiUtils.toast(activity, error.getMessage());
        }
    }
}
