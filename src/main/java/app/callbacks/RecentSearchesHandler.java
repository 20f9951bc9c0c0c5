/*
 * Serves two unrelated roles through three Object fields whose types depend on the role. As an
 * IndexListener the fields are a SearchActivity, an ArrayList of recent query strings and the
 * RecyclerView showing them. As a ThrowingTask all three are Strings sent to POST /aparelho as
 * tipo, nome and instalacao. Using an instance in the role it was not built for throws
 * ClassCastException.
 */
package app.callbacks;

import android.content.SharedPreferences;

import androidx.recyclerview.widget.RecyclerView;

import app.api.ApiHelper;
import app.support.ThrowingTask;

import catalog.ApiException;

import com.braravio.app.MovixApp;
import com.braravio.app.ui.SearchActivity;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONObject;

public final class RecentSearchesHandler implements IndexListener, ThrowingTask {
    public final Object activity;
    public final Serializable entries;
    public final Object recyclerView;

    public RecentSearchesHandler(Object activity, Serializable entries, Object recyclerView) {
        this.activity = activity;
        this.entries = entries;
        this.recyclerView = recyclerView;
    }

    @Override
    public void onIndexSelected(int i) {
        int i2 = SearchActivity.FLAG_NONE;
        SearchActivity searchActivity = (SearchActivity) this.activity;
        searchActivity.getClass();
        // With three saved searches, positions 0 to 2 set the query and position 3 clears history;
        // a position above the list size reaches list.get and throws IndexOutOfBoundsException.
        ArrayList list = (ArrayList) this.entries;
        // The entry after the last search is the "clear history" item
        if (i == list.size()) {
            ((SharedPreferences) MovixApp.instance.container.prefs).edit().remove("recent_searches").apply();
            ((RecyclerView) this.recyclerView).setVisibility(8);
        }
        else {
            searchActivity.setQuery((String) list.get(i));
        }
    }

    @Override
    public Object run() throws ApiException {
        ApiHelper api = MovixApp.instance.appServices;
        api.getClass();
        JSONObject body = new JSONObject();
        ApiHelper.putQuietly(body, "tipo", (String) this.activity);
        ApiHelper.putQuietly(body, "nome", (String) this.entries);
        ApiHelper.putQuietly(body, "instalacao", (String) this.recyclerView);
        // The response is ignored and TRUE returned; request failures surface as ApiException.
        api.request("POST", "/aparelho", body);
        return Boolean.TRUE;
    }
}
