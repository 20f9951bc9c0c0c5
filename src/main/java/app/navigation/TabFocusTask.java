package app.navigation;

import android.view.View;
import android.view.ViewGroup;

import app.callbacks.BaseActivity;
import app.ui.UiUtils;

/**
 * TV sidebar, after a focus change in it: widens the sidebar (so its labels show) while it holds
 * the focus and narrows it back to 72 dp when the focus leaves.
 */
public final class TabFocusTask implements Runnable {
    public final BaseActivity host;
    public final View sidebar;
    public final int position;

    public TabFocusTask(BaseActivity host, View sidebar, int position) {
        this.host = host;
        this.sidebar = sidebar;
        this.position = position;
    }

    @Override
    public void run() {
        boolean focused = sidebar.hasFocus();
        if (focused == host.sidebarShown) {
            return;
        }
        host.sidebarShown = focused;
        ViewGroup.LayoutParams params = sidebar.getLayoutParams();
        params.width = UiUtils.dp(host, focused ? 220 : 72);
        sidebar.setLayoutParams(params);
    }
}
