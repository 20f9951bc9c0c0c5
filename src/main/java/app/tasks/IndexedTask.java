package app.tasks;

import app.api.ApiHelper;
import app.callbacks.Comment;
import app.support.ThrowingTask;
import catalog.ApiException;
import com.braravio.app.MovixApp;
import com.braravio.app.ui.CommentsActivity;

import org.json.JSONObject;

/**
 * Reports a comment with the reason at index in CommentsActivity.SPAM_REASON_KEYS (the entry the
 * user picked in the reasons dialog).
 */
public final class IndexedTask implements ThrowingTask {
    public final Comment comment;
    public final int index;
    public final int kind;

    public IndexedTask(Comment comment, int index, int kind) {
        this.comment = comment;
        this.index = index;
        this.kind = kind;
    }

    @Override
    public Object run() throws ApiException {
        JSONObject body = new JSONObject();
        ApiHelper.putQuietly(body, "motivo", CommentsActivity.SPAM_REASON_KEYS[index]);
        MovixApp.instance.appServices.request("POST", "/comentarios/" + ApiHelper.urlEncode(comment.id) + "/denunciar", body);
        return Boolean.TRUE;
    }
}
