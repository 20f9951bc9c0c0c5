package com.braravio.app.ui;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.braravio.app.R;

import app.callbacks.ApiRequestTask;
import app.callbacks.BaseActivity;
import app.callbacks.HistoryAdapter;
import app.callbacks.HistoryClickListener;
import app.callbacks.HistoryLoadCallback;
import app.callbacks.WatchedEntry;
import app.support.AsyncRunner;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/** What the profile watched (GET /historico), newest first: an entry resumes it, "Limpar" clears it all. */
public class HistoryActivity extends BaseActivity {
    /** Class constant some callers read; it carries no behaviour. */
    public static final int NAV_ID = 0;

    public HistoryAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        findViewById(R.id.history_close).setOnClickListener(new HistoryClickListener(this, 0));
        findViewById(R.id.history_clear).setOnClickListener(new HistoryClickListener(this, 1));
        RecyclerView list = findViewById(R.id.history_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new HistoryAdapter(this);
        list.setAdapter(adapter);
        load();
    }

    public final void load() {
        showLoading();
        AsyncRunner.runAsync(new ApiRequestTask(2), new HistoryLoadCallback(this));
    }

    /**
     * Shows the entries of a GET /historico answer; null (the history was just cleared) shows none. With
     * no entry the screen says so and "Limpar" hides.
     */
    public static void populateHistory(HistoryActivity activity, JSONObject response) {
        activity.hideLoading();
        ArrayList entries = activity.adapter.items;
        entries.clear();
        JSONArray array = response != null ? response.optJSONArray("itens") : null;
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject entry = array.optJSONObject(i);
                if (entry != null) {
                    entries.add(WatchedEntry.fromJson(entry));
                }
            }
        }
        activity.adapter.d();
        boolean empty = entries.isEmpty();
        activity.findViewById(R.id.history_empty).setVisibility(empty ? View.VISIBLE : View.GONE);
        activity.findViewById(R.id.history_clear).setVisibility(empty ? View.GONE : View.VISIBLE);
    }
}
