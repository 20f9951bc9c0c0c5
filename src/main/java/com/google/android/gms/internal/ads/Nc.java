package com.google.android.gms.internal.ads;

import android.content.DialogInterface;

import app.callbacks.CommentsDialogListener2;
import app.support.ResultCallback;
import app.ui.UiUtils;
import catalog.ApiException;
import com.braravio.app.ui.CommentsActivity;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

/**
 * Result of posting a comment on the comments screen (z is the CommentsActivity). A posted comment
 * clears the compose bar and reloads the first page. When the server asks to confirm a text that
 * looks like a spoiler (422 "confirmar_spoiler"), a dialog offers to post it marked as spoiler or
 * as it is.
 */
public final class Nc implements ResultCallback {
    public final Object z;

    public Nc(CommentsActivity activity) {
        this.z = activity;
    }

    @Override
    public void onResult(Object result) {
        CommentsActivity activity = (CommentsActivity) z;
        if (activity.isFinishing() || activity.isDestroyed()) return;
        activity.clearCompose();
        activity.setReplyTarget(null);
        activity.loadComments(true);
    }

    @Override
    public void onError(ApiException error) {
        CommentsActivity activity = (CommentsActivity) z;
        if (activity.isFinishing() || activity.isDestroyed()) return;
        if ("confirmar_spoiler".equals(error.errorType)) {
            new MaterialAlertDialogBuilder(activity)
                    .setTitle("Contém spoiler?")
                    .setMessage(error.getMessage())
                    .setPositiveButton("Marcar como spoiler", new CommentsDialogListener2(this, 0))
                    .setNegativeButton("Publicar assim", new CommentsDialogListener2(this, 1))
                    .setNeutralButton("Cancelar", (DialogInterface.OnClickListener) null)
                    .show();
        } else if (!activity.handleApiError(error)) {
            UiUtils.toast(activity, error.getMessage());
        }
    }
}
