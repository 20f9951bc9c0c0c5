/*
 * Fetches one page of comments for the activity's current title. The order is by likes when
 * popular is true and by recency otherwise. The server's reply is returned as the task result.
 */
package app.callbacks;

import app.api.ApiHelper;
import app.support.ThrowingTask;
import catalog.ApiException;
import com.braravio.app.MovixApp;
import com.braravio.app.ui.CommentsActivity;

public final class CommentsFetchTask implements ThrowingTask {
        public final CommentsActivity activity;
        public final boolean popular;
        public final int page;

        public CommentsFetchTask(CommentsActivity activity, boolean popular, int page) {
            this.activity = activity;
            this.popular = popular;
            this.page = page;
        }

        @Override public Object run() throws ApiException {
            CommentsActivity activity = this.activity;
            ApiHelper api = MovixApp.instance.appServices;
            String title = activity.titleFilter;
            // Only the title is encoded. For example, title "abc" with popular false and page 2
            // gives /comentarios?titulo=abc&ordem=recentes&pagina=2.
            return api.request("GET",
                    new StringBuilder("/comentarios?titulo=").append(ApiHelper.encode(title)).append("&ordem=")
                    .append(popular ? "curtidos" : "recentes").append("&pagina=").append(page).toString(), null);
        }
    }
