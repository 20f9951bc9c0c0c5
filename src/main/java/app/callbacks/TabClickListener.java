package app.callbacks;

import android.view.View;

/** Clique numa aba: navega até ela ou, se já é a atual, devolve o foco ao conteúdo. */
public final class TabClickListener implements View.OnClickListener {

    public final BaseActivity host;
    public final int position;
    public final int selected;

    public TabClickListener(BaseActivity host, int position, int selected) {
        this.host = host;
        this.position = position;
        this.selected = selected;
    }

    /**
     * selected is fixed when the listener is created. Clicking the current tab moves focus to the
     * content, or does nothing if there is none.
     */
    @Override
    public final void onClick(View v) {
        BaseActivity b = host;
        int i = position;
        if (i != selected) {
            b.navigateTo(i);
        } else {
            View content = b.mainContent;
            if (content != null) {
                content.requestFocus();
            }
        }
    }
}
