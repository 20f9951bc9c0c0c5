/*
 * Fetches the genre list for the activity's current media type with a GET to the genres endpoint.
 * It runs as a ThrowingTask, so the request executes wherever the task is run and any ApiException
 * reaches the caller. The type string is read when run is called, not at construction.
 */
package app.callbacks;

import app.api.ApiHelper;
import app.support.ThrowingTask;
import catalog.ApiException;
import com.braravio.app.MovixApp;
import com.braravio.app.ui.CatalogActivity;

public final class CatalogGenresLoader implements ThrowingTask {
    public final CatalogActivity activity;

    public CatalogGenresLoader(CatalogActivity catalogActivity) {
        this.activity = catalogActivity;
    }

    @Override
    public Object run() throws ApiException {
        CatalogActivity catalogActivity = this.activity;
        ApiHelper appServices = MovixApp.instance.appServices;
        String str = catalogActivity.mediaType;
        return appServices.request("GET", "/generos?tipo=" + str, null);
    }
}
