package app.callbacks;

import catalog.ApiException;
import app.support.ResultCallback;
import com.braravio.app.ui.AccountActivity;
import util.ViewUtils;

/**
 * Disconnect callback for AccountActivity. Both modes show the error message when handleApiError
 * does not consume it.
 */
public final class DisconnectCallback implements ResultCallback {
    public final int mode;
    public final AccountActivity activity;

    public DisconnectCallback(AccountActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onError(ApiException e) {
        BaseActivity baseActivity = this.activity;
        switch (this.mode) {
            case 0:
                if (!baseActivity.handleApiError(e)) {
                    ViewUtils.toast(baseActivity, e.getMessage());
                }
                break;
            default:
                if (!baseActivity.handleApiError(e)) {
                    ViewUtils.toast(baseActivity, e.getMessage());
                }
                break;
        }
    }

    @Override
    public final void onResult(Object obj) {
        // Either result reloads the account status. Only non-zero modes first confirm that the
        // other devices were disconnected.
        switch (this.mode) {
            case 0:
                Boolean bool = (Boolean) obj;
                int i = AccountActivity.STATE_DEFAULT;
                this.activity.loadAccountStatus();
                break;
            default:
                Boolean bool2 = (Boolean) obj;
                AccountActivity accountActivity = this.activity;
                ViewUtils.toast(accountActivity, "Os outros aparelhos foram desconectados.");
                int i2 = AccountActivity.STATE_DEFAULT;
                accountActivity.loadAccountStatus();
                break;
        }
    }
}
