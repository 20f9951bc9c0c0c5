package app.callbacks;

import app.support.ResultCallback;
import catalog.ApiException;
import catalog.MediaItem;
import com.braravio.app.ui.SearchActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Search's "Em alta" list from GET /inicio: the home's ranking row, or its highlights when it has none.
 * It shows at once while the search is still on the recent searches.
 */
public final class TrendingCallback implements ResultCallback {
    public final SearchActivity activity;

    public TrendingCallback(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Object result) {
        JSONObject json = (JSONObject) result;
        JSONArray items = json.optJSONArray("destaques");
        JSONArray rows = json.optJSONArray("fileiras");
        if (rows != null) {
            for (int i = 0; i < rows.length(); i++) {
                JSONObject row = rows.optJSONObject(i);
                if (row != null && "ranking".equals(row.optString("formato"))) {
                    items = row.optJSONArray("itens");
                    break;
                }
            }
        }
        setTrending(MediaItem.listFromJson2(items));
    }

    /** Without the list, search shows its hint instead (an empty trending list). */
    @Override
    public void onError(ApiException error) {
        setTrending(new ArrayList());
    }

    private void setTrending(ArrayList items) {
        SearchActivity activity = this.activity;
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        activity.trendingList = items;
        if (activity.lastQuery.isEmpty()) {
            activity.showTrending();
        }
    }
}
