/*
 * Shows the saved list as a card grid. onCreate builds the grid and its adapter once, and each
 * onResume starts an asynchronous request whose callback gets this activity, so returning to the
 * screen always refetches.
 */
package com.braravio.app.ui;

import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.CardGrid;
import com.braravio.app.R;

import app.api.ApiHelper;

import app.callbacks.CardAdapter;
import app.callbacks.ApiRequestTask;
import app.callbacks.BaseActivity;

import app.support.AsyncRunner;

public class MyListActivity extends BaseActivity {

    public CardAdapter adapter;

    @Override
    public final int getLoadingLayoutId() {
        return 1;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grid);
        setupNavigation(R.id.nav_my_list);
        ((TextView) findViewById(R.id.page_title)).setText("Minha lista");

        RecyclerView grid = findViewById(R.id.grid);
        adapter = new CardAdapter(CardGrid.setUp(this, grid,
            getResources().getDisplayMetrics().widthPixels), false);
        grid.setAdapter(adapter);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The loading view covers the grid only while the adapter is still empty; once cards are
        // shown, later refreshes run behind them.
        if (adapter.items.size() == 0) showLoading();
        AsyncRunner.runAsync(new ApiRequestTask(7), new ApiHelper(this, 17));
    }
}
