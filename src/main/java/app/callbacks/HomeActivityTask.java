/*
 * Deferred home-screen jobs for HomeActivity, chosen by kind: placing the banner ad, or reloading
 * the home data.
 */
package app.callbacks;

import android.view.ViewGroup;

import app.api.ApiHelper;
import app.support.AdManager;
import app.support.AsyncRunner;
import com.braravio.app.R;
import com.braravio.app.ui.HomeActivity;

public final class HomeActivityTask implements Runnable {

    public final int kind;
    public final HomeActivity activity;

    public HomeActivityTask(HomeActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
        int i = HomeActivity.NAV_ID;
        HomeActivity home = this.activity;
        ViewGroup container = home.findViewById(R.id.home_banner_ad);
        // The banner slot may be absent from the current layout, and then no ad is requested.
        if (container != null) {
            AdManager.showBanner(home, container);
        }
                break;
            default:
        int i2 = HomeActivity.NAV_ID;
        HomeActivity home2 = this.activity;
        // The loading view appears only while initialLoaded is false. Once that flag is set, a
        // reload runs without it.
        if (!home2.initialLoaded) {
            home2.showLoading();
        }
        AsyncRunner.runAsync(new app.callbacks.ApiRequestTask(4), new ApiHelper(home2, 15));
                break;
        }
    }

}
