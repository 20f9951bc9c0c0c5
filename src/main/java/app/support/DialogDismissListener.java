/*
 * Chains notice dialogs: dismissing the dialog for one position asks Notices.show to display the
 * next item of the same list.
 */
package app.support;

import android.content.DialogInterface;

import com.braravio.app.ui.HomeActivity;

import java.util.List;

/** Avisos em fila: ao fechar o diálogo da vez, abre o próximo. */
public final class DialogDismissListener implements DialogInterface.OnDismissListener {
    public final HomeActivity activity;

    public final List items;

    public final int position;

    public DialogDismissListener(HomeActivity activity, List items, int position) {
        this.activity = activity;
        this.items = items;
        this.position = position;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        // For example, closing the dialog at position 0 calls show with 1. This listener does no
        // bounds check, so after the last item the call receives items.size().
        int next = position + 1;
        com.braravio.app.util.Notices.show(activity, this.items, next);
    }
}
