/*
 * Receives a comment page result and applies it to the activity. It updates paging, totals,
 * load-more and compose state, then appends the new comments with each one's replies placed right
 * after it. A result is applied only when the activity is neither finishing nor destroyed and
 * requestGeneration still equals the id captured at construction, so replies to superseded
 * requests change nothing. On success, popular selects a call to the adapter's d() instead of a
 * range insert. On error, popular selects handleError with this object as the Runnable retry;
 * otherwise the page number steps back and a toast is shown.
 */
package app.callbacks;

import android.view.View;
import android.widget.TextView;

import app.support.ResultCallback;
import app.ui.UiUtils;
import json.JsonUtils;
import catalog.ApiException;
import com.braravio.app.R;
import com.braravio.app.ui.CommentsActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class CommentsLoadCallback implements ResultCallback, Runnable {
        public final int requestId;
        public final boolean popular;
        public final int page;
        public final CommentsActivity activity;
        public CommentsLoadCallback(CommentsActivity activity, int requestId, boolean popular, int page) {
            this.activity = activity;
            this.requestId = requestId;
            this.popular = popular;
            this.page = page;
        }

        @Override
        public void onResult(Object o) {
            JSONObject resultJson = (JSONObject) o;
            CommentsActivity activity = this.activity;
            // Finishing and destroyed are checked before anything else, so a late reply never
            // touches the views of a closing activity.
            boolean finished = activity.isFinishing();
            if (!finished) {
                boolean destroyed = activity.isDestroyed();
                if (!destroyed) {
                    int currentRequest = activity.requestGeneration;
                    int requestId = this.requestId;
                    // Ignora respostas de requisições antigas.
                    if (requestId == currentRequest) {
                        // loading is cleared only for the current request, so a stale reply cannot
                        // unblock the scroll listener while a newer request is still in flight.
                        activity.loading = false;
                        boolean allowed = resultJson.optBoolean("permitido", true);
                        // A missing "permitido" counts as allowed. When it is false, the "motivo"
                        // text (or the default) is shown, load-more is hidden, and the list is
                        // left as it is.
                        if (!allowed) {
                            String reason = resultJson.optString("motivo", "Comentários indisponíveis.");
                            activity.showErrorMessage(reason, null);
                            activity.findViewById(R.id.buttonLoadMore).setVisibility(8);
                        } else {
                            // The scroll listener compares page against pageSize, which defaults
                            // to 1 when "paginas" is absent. page keeps its current value when
                            // "pagina" is missing.
                            activity.pageSize = resultJson.optInt("paginas", 1);
                            activity.page = resultJson.optInt("pagina", activity.page);
                            // "totalGeral" wins over "total", and the count is 0 when both are
                            // missing. For example, {"total":12} gives 12.
                            int total = resultJson.optInt("totalGeral", resultJson.optInt("total"));
                            activity.commentCount = total;
                            activity.updateTitleCount();
                            boolean isTv = UiUtils.isTv(activity);
                            boolean canComment = resultJson.optBoolean("podeComentar");
                            // hasMorePages is true only when the server reports "podeComentar" and
                            // the device is not a TV. It drives both load-more visibility and the
                            // empty-list text.
                            activity.hasMorePages = canComment && !isTv;
                            View loadMore = activity.findViewById(R.id.buttonLoadMore);
                            // 0 is View.VISIBLE and 8 is View.GONE.
                            byte b = activity.hasMorePages ? (byte) 0 : 8;
                            loadMore.setVisibility(b);
                            TextView compose = activity.findViewById(R.id.textCompose);
                            String reason;
                            if (isTv) {
                                reason = "Para comentar, use o app Braravio no celular.";
                            } else {
                                reason = JsonUtils.optStringOrNull("motivo", resultJson);
                            }
                            compose.setText(reason);
                            // The compose text shows only when hasMorePages is false and a reason
                            // exists. On a TV the reason is always set, so it always shows. On a
                            // phone with "podeComentar" false and a "motivo" of "x", it shows "x";
                            // with "podeComentar" true it stays gone.
                            int v = (!activity.hasMorePages && reason != null ? (byte)0 : 8);
                            compose.setVisibility(v);
                            ArrayList<Comment> result = activity.comments;
                            // The size is taken before appending, so that the inserted range can
                            // be computed afterwards.
                            int previous = result.size();
                            JSONArray array = resultJson.optJSONArray("comentarios");
                            int i = 0;
                            while (array != null && i < array.length()) {
                                JSONObject item = array.optJSONObject(i);
                                if (item != null) {
                                    Comment comment = Comment.fromJson(null, item);
                                    // A parent already in the list is skipped along with its whole
                                    // reply array, so a page that overlaps the previous one adds
                                    // no duplicate rows.
                                    if (!activity.containsCommentFrom(comment.id)) {
                                        result.add(comment);
                                        JSONArray grid = item.optJSONArray("listaRespostas");
                                        int j = 0;
                                        while (grid != null && j < grid.length()) {
                                            JSONObject reply = grid.optJSONObject(j);
                                            if (reply != null && !activity.containsCommentFrom(reply.optString("id"))) {
                                                // Replies are built with the parent's id and go
                                                // straight after their parent. The flat order is
                                                // therefore parent, its replies, then the next
                                                // parent.
                                                result.add(Comment.fromJson(comment.id, reply));
                                            }
                                            j++;
                                        }
                                    }
                                }
                                i++;
                            }
                            if (popular) {
                                activity.commentAdapter.d();
                            } else {
                                z1.y_2 adapter = activity.commentAdapter;
                                int delta = result.size() - previous;
                                // For example, with 10 rows before and a page adding 3 parents
                                // plus 2 replies, the call is notifyItemRangeInserted(10, 5). A
                                // delta of 0 is possible when everything was a duplicate.
                                adapter.notifyItemRangeInserted(previous, delta);
                            }
                            // An empty list after merging gets the invitation text only when
                            // commenting is possible.
                            if (result.isEmpty()) {
                                String msg;
                                if (activity.hasMorePages) {
                                    msg = "Ainda não há comentários. Seja o primeiro!";
                                } else {
                                    msg = "Ainda não há comentários.";
                                }
                                activity.showErrorMessage(msg, null);
                            } else {
                                activity.hideLoading();
                            }
                        }
                    }
                }
            }
        }

        /** The retry of a failed first page (PostedAction kind 27): loads the first page again. */
        @Override
        public void run() {
            activity.loadComments(true);
        }

        @Override
        public void onError(ApiException apiException) {
            CommentsActivity activity = this.activity;
            boolean finished = activity.isFinishing();
            if (!finished) {
                boolean destroyed = activity.isDestroyed();
                if (!destroyed) {
                    int currentRequest = activity.requestGeneration;
                    int requestId = this.requestId;
                    // The same stale-request guard as in onResult.
                    if (requestId == currentRequest) {
                        activity.loading = false;
                        if (popular) {
                            // PostedAction wraps this callback with kind 27, which ties the retry
                            // to run().
                            activity.handleError(apiException, new app.tasks.PostedAction(this, 27));
                        } else {
                            // The page number stepped forward by the scroll listener is rolled
                            // back, so the next scroll asks for it again. Failing on page 3 sets
                            // 2, and max keeps page 1 at 1.
                            activity.page = Math.max(1, this.page - 1);
                            String message = apiException.getMessage();
                            UiUtils.toast(activity, message);
                        }
                    }
                }
            }
        }
    }
