package app.state;

import android.text.TextUtils;

import app.api.ApiHelper;
import app.support.ThrowingTask;
import catalog.ApiException;
import com.braravio.app.MovixApp;
import com.braravio.app.ui.CatalogActivity;

import java.util.ArrayList;

/**
 * Loads one page of the catalog: one collection's titles (collectionId set), or the movies or series of
 * mediaType, filtered to any of the chosen genres.
 */
public final class CatalogPageTask implements ThrowingTask {
    public final CatalogActivity activity;
    public final ArrayList genres;
    public final int page;

    public CatalogPageTask(CatalogActivity activity, ArrayList genres, int page) {
        this.activity = activity;
        this.genres = genres;
        this.page = page;
    }

    @Override
    public Object run() throws ApiException {
        String path;
        if (activity.collectionId != null) {
            path = "/catalogo?colecao=" + ApiHelper.urlEncode(activity.collectionId);
        } else {
            path = "/catalogo?tipo=" + activity.mediaType;
            // Genres go as one comma-separated list; none means every genre.
            if (!genres.isEmpty()) {
                path += "&generos=" + ApiHelper.urlEncode(TextUtils.join(",", genres));
            }
        }
        return MovixApp.instance.appServices.request("GET", path + "&pagina=" + page, null);
    }
}
