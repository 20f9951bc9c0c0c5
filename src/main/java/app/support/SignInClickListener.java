/*
 * In list mode, the listener builds a confirmation dialog whose buttons carry the same activity,
 * onDone and required flag forward: Voltar gets a RetryClickListener and Desconectar gets a
 * confirm-mode SignInClickListener. In confirm mode, the listener runs ApiCall(key, 8) through
 * AsyncRunner and leaves the result to ActionCallback. The first and second fields hold different
 * types per mode, so each branch casts them to match.
 */
package app.support;

import android.app.Activity;
import android.content.DialogInterface;

import java.io.Serializable;
import java.util.ArrayList;

import app.callbacks.ActionCallback;
import app.callbacks.ApiCall;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

/**
 * Listener dos diálogos de desconexão de aparelhos. No modo da lista, pede
 * confirmação para o item tocado; no modo de confirmação, executa a
 * desconexão em segundo plano.
 */
public final class SignInClickListener implements DialogInterface.OnClickListener {
    /** 0 = diálogo de confirmação; 1 = diálogo da lista. */
    public final int mode;
    public final Activity activity;

    /**
     * Holds the label String in confirm mode and the ArrayList of keys in list mode.
     */
    public final Serializable first;

    /**
     * Holds the message String in confirm mode and the ArrayList of labels in list mode.
     */
    public final Serializable second;

    /**
     * When true, the confirmation dialog cannot be cancelled, and Voltar reopens the device dialog
     * through RetryClickListener.
     */
    public final boolean required;

    public final String key;

    public final Runnable onDone;

    public SignInClickListener(
            String key,
            Activity activity,
            String label,
            Runnable onDone,
            boolean required,
            String message) {
        mode = 0;
        this.key = key;
        this.activity = activity;
        this.first = label;
        this.onDone = onDone;
        this.required = required;
        this.second = message;
    }

    public SignInClickListener(Activity activity, ArrayList keys, ArrayList labels, boolean required, String key, Runnable onDone) {
        mode = 1;
        this.activity = activity;
        this.first = keys;
        this.second = labels;
        this.required = required;
        this.key = key;
        this.onDone = onDone;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (mode) {
            case 0:
                {
                    String key = this.key;
                    // The request runs off the main thread on AsyncRunner's pool. ActionCallback
                    // receives the activity, label, onDone, required flag and message to handle
                    // the result.
                    ApiCall api = new ApiCall(key, 8);
                    Runnable onDone = this.onDone;
                    boolean ok = this.required;
                    String message = (String) this.second;
                    Activity activity = this.activity;
                    String label = (String) this.first;
                    AsyncRunner.runAsync(api, new ActionCallback(activity, label, onDone, ok, message));
                    return;
                }
            default:
                {
                    // which is the tapped row. keys and labels must be parallel lists in the same
                    // order; an index past either list throws IndexOutOfBoundsException.
                    String key2 = (String) ((ArrayList) this.first).get(which);
                    // substring(3) drops the first three characters of the shown label, so a label
                    // shorter than three characters throws StringIndexOutOfBoundsException.
                    String label = ((String) ((ArrayList) this.second).get(which)).substring(3);
                    Activity activity2 = this.activity;
                    MaterialAlertDialogBuilder confirm =
                            new MaterialAlertDialogBuilder(activity2)
                                    .setTitle("Desconectar “" + label + "”?");
                    confirm.setMessage(
                            "Esse aparelho sai da sua conta. Para usar de novo, é só entrar outra vez.");
                    boolean required = this.required;
                    confirm.setCancelable(!required);
                    Runnable onEscape = this.onDone;
                    // This listener's key is passed on as the message argument, so it becomes
                    // second in the confirm-mode listener and message in RetryClickListener.
                    String message = this.key;
                    confirm.setNegativeButton("Voltar", new RetryClickListener(activity2, onEscape, message, required));
                    confirm.setPositiveButton(
                            "Desconectar",
                            new SignInClickListener(
                                    key2, activity2, label, onEscape, required, message));
                    confirm.show();
                    return;
                }
        }
    }
}
