package app.dispatch;

import app.api.ApiHelper;
import app.support.ThrowingTask;
import catalog.ApiException;
import com.braravio.app.MovixApp;
import com.braravio.app.ui.AccountActivity;

import org.json.JSONObject;

/**
 * Deletes the account with POST /conta/excluir {"confirmacao": value}: the password, or "EXCLUIR" for
 * an account without one. Gives TRUE; a wrong confirmation comes back as an ApiException.
 */
public final class DeleteAccountTask implements ThrowingTask {
    public final String confirmation;

    /** The activity and kind (6) are the caller's tags and are not stored. */
    public DeleteAccountTask(AccountActivity activity, int kind, String confirmation) {
        this.confirmation = confirmation;
    }

    @Override
    public Object run() throws ApiException {
        JSONObject body = new JSONObject();
        ApiHelper.putJson(body, "confirmacao", confirmation);
        MovixApp.instance.appServices.request("POST", "/conta/excluir", body);
        return true;
    }
}
