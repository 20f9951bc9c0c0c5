/*
 * Turns a tap on a bottom-bar item into the sidebar's id for that screen and hands it to the
 * activity's navigateTo, so both bars share one navigation path.
 */
package navigation;

import android.view.MenuItem;

import androidx.annotation.NonNull;

import com.braravio.app.R;
import com.google.android.material.navigation.NavigationBarView;

import app.callbacks.BaseActivity;

/** The phone's bottom bar: each item opens its screen (the sidebar's id for it), unless it is the current one. */
public final class BottomNavListener implements NavigationBarView.OnItemSelectedListener {
    public final BaseActivity activity;
    /**
     * A sidebar id (nav_*), not a bottom-bar id (nav_m_*), since it is compared with the mapped
     * destination.
     */
    public final int currentId;
    public final int kind;

    public BottomNavListener(BaseActivity activity, int currentId, int kind) {
        this.activity = activity;
        this.currentId = currentId;
        this.kind = kind;
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        int itemId = item.getItemId();
        // Any item id other than the four listed falls through to nav_account.
        int destination = itemId == R.id.nav_m_home ? R.id.nav_home
                : itemId == R.id.nav_m_movies ? R.id.nav_movies
                : itemId == R.id.nav_m_series ? R.id.nav_series
                : itemId == R.id.nav_m_my_list ? R.id.nav_my_list
                : R.id.nav_account;
        if (destination != currentId) {
            activity.navigateTo(destination);
        }
        // True even when nothing is opened, so the bar still shows the tapped item as selected.
        return true;
    }
}
