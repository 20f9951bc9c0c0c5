/*
 * Reacts to a choice in a comment's popup menu by opening a dialog, so nothing is sent until the
 * user confirms. Id 1 leads to a delete confirmation, and any other id to a list of report
 * reasons. Both dialogs pass the comment to a CommentsDialogListener, using mode 0 for delete and
 * mode 1 for a picked reason.
 */
package app.callbacks;

import android.view.MenuItem;
import android.widget.PopupMenu;

import com.braravio.app.ui.CommentsActivity;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

public final class CommentMenuListener implements PopupMenu.OnMenuItemClickListener {

        public final CommentsActivity activity;
        public final Comment comment;

        public CommentMenuListener(CommentsActivity activity, Comment comment) {
            this.activity = activity;
            this.comment = comment;
        }

        @Override public boolean onMenuItemClick(MenuItem item) {
            // Item 1 apaga o comentário; os demais abrem a denúncia.
            CommentsActivity activity = this.activity;
            Comment comment = this.comment;
            if (item.getItemId() == 1) {
                MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(activity)
                        .setTitle("Apagar comentário?");
                // When parentId is null the dialog warns that replies go as well. Otherwise it says
                // the action cannot be undone.
                builder.setMessage(comment.parentId == null
                                ? "As respostas a ele também somem."
                                : "Não dá para desfazer.");
                builder.setNegativeButton("Cancelar", null);
                // The Cancel buttons pass a null listener, so they only dismiss the dialog. The
                // request starts only from the mode 0 listener on the positive button.
                builder.setPositiveButton("Apagar", new CommentsDialogListener(activity, comment, 0));
                builder.show();
            } else {
                MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(activity)
                        .setTitle("Denunciar comentário");
                // With setItems, tapping a label calls the listener with that label's index in
                // SPAM_REASON_LABELS as which.
                builder.setItems(CommentsActivity.SPAM_REASON_LABELS, new CommentsDialogListener(activity, comment, 1));
                builder.setNegativeButton("Cancelar", null);
                builder.show();
            }
            // Returning true marks the click as handled for both branches.
            return true;
        }
    }
