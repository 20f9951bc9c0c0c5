/*
 * Loads the next page of comments as the list scrolls near its end. It reads the activity's
 * loading flag, page and pageSize, and can only start another load after the previous one has
 * cleared loading.
 */
package app.callbacks;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.braravio.app.ui.CommentsActivity;

public final class CommentsScrollListener extends RecyclerView.OnScrollListener {
        public final LinearLayoutManager layoutManager;
        public final CommentsActivity activity;

        public CommentsScrollListener(CommentsActivity activity, LinearLayoutManager layoutManager) {
            this.activity = activity;
            this.layoutManager = layoutManager;
        }

        @Override public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            CommentsActivity activity = this.activity;
            // Nothing happens while a request is in flight or once the last reported page has been
            // reached.
            if (activity.loading || activity.page >= activity.pageSize) return;
            int comentariosCount = activity.comments.size();
            int lastVisible = layoutManager.findLastVisibleItemPosition();
            // Loading starts five rows from the end. With 30 rows, it triggers once the last
            // visible index is 25 or more.
            if (lastVisible >= comentariosCount - 5) {
                // page is incremented before loadComments so the request asks for the next page;
                // on failure, CommentsLoadCallback steps it back.
                activity.page++; activity.loadComments(false);
            }
        }
    }
