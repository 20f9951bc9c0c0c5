package app.paging;

import app.support.ResultCallback;
import app.ui.UiUtils;
import catalog.ApiException;
import catalog.MediaItem;
import com.braravio.app.ui.CatalogActivity;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Answer of one catalog page. A page asked before the last reload (another generation) is dropped; the
 * others add their titles to the grid.
 */
public final class CatalogPageCallback implements ResultCallback {
    public final CatalogActivity activity;
    public final int generation;
    public final int page;

    public CatalogPageCallback(CatalogActivity activity, int generation, int page) {
        this.activity = activity;
        this.generation = generation;
        this.page = page;
    }

    @Override
    public void onResult(Object result) {
        CatalogActivity activity = this.activity;
        if (generation != activity.generation) {
            return;
        }
        JSONObject json = (JSONObject) result;
        activity.loading = false;
        activity.page = page;
        activity.totalPages = json.optInt("paginas", page);
        ArrayList items = new ArrayList(activity.adapter.items);
        items.addAll(MediaItem.listFromJson2(json.optJSONArray("itens")));
        activity.adapter.setItems(items);
        // An empty first page says so; any other page only ends the loading.
        if (page == 1 && items.isEmpty()) {
            activity.showErrorMessage("Nada por aqui com esses filtros.", null);
        } else {
            activity.hideLoading();
        }
    }

    @Override
    public void onError(ApiException error) {
        CatalogActivity activity = this.activity;
        if (generation != activity.generation) {
            return;
        }
        activity.loading = false;
        // The first page replaces the screen with the error and a retry; a later page only says it.
        if (page == 1) {
            activity.handleError(error, activity::reload);
        } else {
            UiUtils.toast(activity, error.getMessage());
        }
    }
}
