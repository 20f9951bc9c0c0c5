/*
 * Builds the JSON body for a new comment or reply and posts it to the comments endpoint, running
 * off the main thread. The title comes from the activity, while the text, spoiler flag, reply
 * target and confirmation flag come from the constructor. The server's reply becomes the task
 * result.
 */
package app.callbacks;

import app.api.ApiHelper;
import app.support.ThrowingTask;
import catalog.ApiException;
import com.braravio.app.MovixApp;
import com.braravio.app.ui.CommentsActivity;

import org.json.JSONObject;

public final class CommentPostTask implements ThrowingTask {
        public final String replyToId;
        public final String text;
        public final boolean spoiler;
        public final boolean confirmed;
        public final CommentsActivity activity;

        public CommentPostTask(CommentsActivity activity, String text, boolean spoiler, String replyToId, boolean confirmed) {
            this.activity = activity;
            this.text = text;
            this.spoiler = spoiler;
            this.replyToId = replyToId;
            this.confirmed = confirmed;
        }

        @Override public Object run() throws ApiException {
            ApiHelper api = MovixApp.instance.appServices;
            // titleFilter is read when the task runs, not when it is built, so the post goes to
            // whatever title the activity holds at that moment.
            String title = activity.titleFilter;
            JSONObject object = new JSONObject();
            ApiHelper.put(object, "titulo", title);
            ApiHelper.put(object, "texto", text);
            ApiHelper.put(object, "spoiler", spoiler);
            // A null replyToId makes a top-level comment. In that case the "respostaA" key is left
            // out entirely rather than sent as null.
            if (replyToId != null) {
                ApiHelper.put(object, "respostaA", replyToId);
            }
            // The "confirmado" key is only ever sent as true; when confirmed is false it is left
            // out.
            if (confirmed) {
                ApiHelper.put(object, "confirmado", Boolean.TRUE);
            }
            return api.request("POST", "/comentarios", object);
        }
    }
