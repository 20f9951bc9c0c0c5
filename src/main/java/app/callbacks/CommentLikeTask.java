/*
 * Performs one network request for a single comment and is meant to run through AsyncRunner. Mode
 * 0 deletes the comment; every other mode posts to the comment's like endpoint. In both cases the
 * comment id is encoded before it goes into the path.
 */
package app.callbacks;

import app.api.ApiHelper;
import app.support.ThrowingTask;
import catalog.ApiException;
import com.braravio.app.MovixApp;

public final class CommentLikeTask implements ThrowingTask {

        public final int mode;
        public final Comment comment;

        public CommentLikeTask(Comment comment, int mode) {
            this.mode = mode;
            this.comment = comment;
        }

        // Modo 0 apaga o comentário; os demais curtem/descurtem.
        @Override
        public Object run() throws ApiException {
            Comment comment = this.comment;
            switch (mode) {
                case 0: {
                    ApiHelper api = MovixApp.instance.appServices;
                    api.request("DELETE", "/comentarios/" + ApiHelper.encode(comment.id), null);
                    // The DELETE reply is discarded, and Boolean.TRUE is returned so the
                    // continuation always receives a non-null success value.
                    return Boolean.TRUE;
                }
                default: {
                    ApiHelper api = MovixApp.instance.appServices;
                    // The server's reply to the like request is returned unchanged as the task
                    // result.
                    return api.request("POST", "/comentarios/" + ApiHelper.encode(comment.id) + "/curtir", null);
                }
            }
        }
    }
