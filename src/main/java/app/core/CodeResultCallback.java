package app.core;

import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import app.callbacks.AccountCallback;
import app.support.ResultCallback;
import catalog.ApiException;
import com.braravio.app.ui.AccountActivity;

/**
 * Result of connecting a TV by its code (POST /auth/tv/conectar). Success closes the code dialog and
 * goes on as AccountCallback mode 1 ("TV conectada", then the account reloads). An error the activity
 * does not handle itself shows on the code field and the dialog stays open for another try.
 */
public final class CodeResultCallback implements ResultCallback {
    public final AccountActivity activity;
    public final AlertDialog dialog;
    public final EditText input;

    /** The code was already sent; kind (16) and the flag are the caller's tags. None is stored. */
    public CodeResultCallback(AccountActivity activity, AlertDialog dialog, EditText input, String code, int kind, boolean flag) {
        this.activity = activity;
        this.dialog = dialog;
        this.input = input;
    }

    @Override
    public void onResult(Object result) {
        dialog.dismiss();
        new AccountCallback(activity, 1).onResult(result);
    }

    @Override
    public void onError(ApiException error) {
        if (!activity.handleApiError(error)) {
            AccountActivity.setFieldError(input, error.getMessage());
        }
    }
}
