// Stand-in for appcompat internals: MenuWrapperICS.
package menus;

import android.content.Context;

import androidx.appcompat.view.menu.MenuBuilder;

public class MenuWrapper extends MenuBuilder {
    /**
     * Ignores the menu argument, unlike appcompat's wrapper.
     */
    public MenuWrapper(Context context, InternalMenu menu) {
        super(context);
    }
}
