package app.callbacks;

import android.view.MenuItem;
import android.widget.PopupMenu;

import com.braravio.app.ui.CommentsActivity;

/**
 * Popup actions for a comment. Item 1 asks for confirmation before deleting, and any other item
 * opens the list of report reasons.
 */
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
                W3.b_2 builder = new W3.b_2(activity)
                        .d("Apagar comentário?");
                // When titleId is null the dialog warns that replies go as well. Otherwise it says
                // the action cannot be undone.
                builder.a_2.f = comment.titleId == null
                                ? "As respostas a ele também somem."
                                : "Não dá para desfazer.";
                builder.b("Cancelar", null);
                // Mode 0 is passed for the delete, while mode 1 below receives the chosen report
                // reason.
                builder.c("Apagar", new CommentsDialogListener(activity, comment, 0));
                builder.a();
            } else {
                W3.b_2 builder = new W3.b_2(activity)
                        .d("Denunciar comentário");
                h.b_2 params = builder.a_2;
                params.q = CommentsActivity.SPAM_REASON_LABELS;
                params.s = new CommentsDialogListener(activity, comment, 1);
                builder.b("Cancelar", null);
                builder.a();
            }
            return true;
        }
    }
