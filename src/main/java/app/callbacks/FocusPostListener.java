package app.callbacks;

import android.view.View;

import app.navigation.TabFocusTask;

/** Ao mudar o foco, agenda com post() a tarefa da posição recebida. */
public final class FocusPostListener implements View.OnFocusChangeListener {

    public final BaseActivity host;
    public final View view;
    public final int position;

    public FocusPostListener(BaseActivity host, View view, int position) {
        this.host = host;
        this.view = view;
        this.position = position;
    }

    /**
     * Fires on both gaining and losing focus, since hasFocus is not checked. The task runs after
     * the focus change completes.
     */
    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        view.post(new TabFocusTask(host, view, position));
    }
}
