package account;

import android.content.Intent;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import app.support.ResultCallback;
import catalog.ApiException;
import com.braravio.app.MovixApp;
import com.braravio.app.ui.AccountActivity;
import com.braravio.app.ui.LoginActivity;

/**
 * Result of deleting the account. Success closes the dialog, ends the session and opens login in a
 * new task (NEW_TASK | CLEAR_TASK), so back cannot return to the account. An error the activity does
 * not handle itself shows on the confirmation field and the dialog stays open.
 */
public final class DeleteResultCallback implements ResultCallback {
    public final AccountActivity activity;
    public final AlertDialog dialog;
    public final EditText input;

    public DeleteResultCallback(AccountActivity activity, AlertDialog dialog, EditText input) {
        this.activity = activity;
        this.dialog = dialog;
        this.input = input;
    }

    @Override
    public void onResult(Object result) {
        dialog.dismiss();
        MovixApp.instance.container.clearSession();
        Intent intent = new Intent(activity, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
    }

    @Override
    public void onError(ApiException error) {
        if (!activity.handleApiError(error)) {
            AccountActivity.setFieldError(input, error.getMessage());
        }
    }
}
