/*
 * Loads a single title for the player activity and also acts as a C2.m_2 callback. run reads the
 * activity's mediaId when invoked and sends a GET to the titles endpoint with the id URL-encoded
 * so it forms one path segment. c grants ad-free hours to the same activity through AdManager.
 */
package app.callbacks;

import app.api.ApiHelper;
import app.support.AdManager;
import app.support.ThrowingTask;
import catalog.ApiException;
import com.braravio.app.MovixApp;
import com.braravio.app.ui.PlayerActivity;

public final class PlayerTitleLoader implements ThrowingTask, C2.m_2 {
    public final PlayerActivity activity;

    public PlayerTitleLoader(PlayerActivity playerActivity) {
        this.activity = playerActivity;
    }

    @Override
    public void c() {
        AdManager.grantAdFreeHours(this.activity);
    }

    @Override
    public Object run() throws ApiException {
        PlayerActivity playerActivity = this.activity;
        ApiHelper appServices = MovixApp.instance.appServices;
        String mediaId = playerActivity.mediaId;
        return appServices.request("GET", "/titulos/" + ApiHelper.urlEncode(mediaId), null);
    }
}
