/*
 * Handles taps on a comment row's controls, choosing by mode: mode 0 toggles the like, mode 1
 * makes the comment the reply target, and any other mode builds a popup with delete and report
 * items. The like path first updates liked and likes locally and redraws the row. It then runs a
 * CommentLikeTask off the main thread, with a ListResultCallback as continuation. Every branch
 * casts the adapter's host to CommentsActivity, so the adapter must be hosted by that activity.
 */
package app.callbacks;

import android.content.SharedPreferences;
import android.view.Menu;
import android.view.View;
import android.widget.PopupMenu;

import session.SessionManager;
import app.support.AsyncRunner;
import app.ui.UiUtils;
import com.braravio.app.MovixApp;
import com.braravio.app.ui.CommentsActivity;

public final class CommentActionListener implements View.OnClickListener {
        public final int mode;
        public final Comment comment;
        public final MultiViewAdapter adapter;

        public CommentActionListener(MultiViewAdapter adapter, Comment comment, int mode) {
            this.mode = mode;
            this.adapter = adapter;
            this.comment = comment;
        }

        // Modo 0 curte, 1 responde e os demais abrem o menu do comentário.
        @Override
        public void onClick(View view) {
            Comment comment = this.comment;
            MultiViewAdapter adapter = this.adapter;
            int i = mode;
            switch (i) {
                case 0:
                    CommentsActivity activity = (CommentsActivity)adapter.host;
                    boolean reserved = comment.reserved;
                    // reserved is set to true before the request starts, and nothing in this
                    // listener clears it, so further like taps on the same comment are ignored
                    // while it stays true.
                    if (!reserved) {
                        SessionManager sess = MovixApp.instance.container;
                        // Guests and logged-out users get a toast instead, and the comment is left
                        // untouched.
                        if (sess.isLoggedIn() && !sess.isGuest()) {
                            comment.reserved = true;
                            boolean liked = comment.liked;
                            comment.liked = !liked;
                            // Math.max keeps the cached count from going negative. Unliking a
                            // comment whose count is 0 gives max(0, -1) = 0, and liking one with 4
                            // gives 5.
                            int newLikes = Math.max(0, comment.likes + (!liked ? 1 : -1));
                            comment.likes = newLikes;
                            activity.updateCommentRow(comment);
                            app.dispatch.ListResultCallback cont = new app.dispatch.ListResultCallback(activity, comment, 17, false);
                            // Mode 1 sends the task down its non-delete branch, which posts to the
                            // like endpoint.
                            CommentLikeTask task = new CommentLikeTask(comment, 1);
                            AsyncRunner.runAsync(task, cont);
                        } else {
                            String msg = "Crie sua conta grátis (ou entre) para curtir.";
                            UiUtils.toast(activity, msg);
                        }
                    }
                    break;
                case 1:
                    CommentsActivity activity1 = (CommentsActivity)adapter.host;
                    activity1.setReplyTarget(comment);
                    break;
                default:
                    CommentsActivity activity2 = (CommentsActivity)adapter.host;
                    PopupMenu m = new PopupMenu(activity2, view);
                    boolean mine = comment.mine;
                    // Item id 1 (delete) is offered to the comment's author, or when the "admin"
                    // preference is true; the preference counts as false when it is absent.
                    if (mine || ((SharedPreferences)MovixApp.instance.container.prefs).getBoolean("admin", false)) {
                        Menu menu = m.getMenu();
                        menu.add(0, 1, 0, "Apagar");
                    }

                    boolean mine2 = comment.mine;
                    // Item id 2 (report) is offered only for other people's comments, and only to
                    // a logged-in, non-guest session.
                    if (!mine2) {
                        SessionManager session2 = MovixApp.instance.container;
                        if (session2.isLoggedIn()) {
                            SessionManager session3 = MovixApp.instance.container;
                            if (!session3.isGuest()) {
                                Menu menu2 = m.getMenu();
                                menu2.add(0, 2, 0, "Denunciar");
                            }
                        }
                    }

                    Menu menu = m.getMenu();
                    int size = menu.size();
                    // An empty menu happens only for someone else's comment viewed by a guest or
                    // logged-out user. A toast replaces the empty popup.
                    if (size == 0) {
                        String msg = "Entre na sua conta para denunciar comentários.";
                        UiUtils.toast(activity2, msg);
                    } else {
                        // CommentMenuListener treats id 1 as delete and any other id as report, so
                        // the ids added above must stay in step with it.
                        m.setOnMenuItemClickListener(new CommentMenuListener(activity2, comment));
                        m.show();
                    }
                    break;
            }
        }
    }
