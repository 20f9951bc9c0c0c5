// Stand-in for appcompat internals: SupportActionModeWrapper.CallbackWrapper.
package app.core;

import android.view.ActionMode;

import actionmode.ModeSession;

public class ModeCallbackAdapter {
    public Object callback;
    public Object menus;
    public Object context;

    /**
     * Gives null here; appcompat's wrapper returns a cached or new ActionMode.
     */
    public ActionMode wrap(ModeSession mode) {
        return null;
    }
}
