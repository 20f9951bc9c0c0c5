package com.braravio.app.ui;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.braravio.app.R;

import app.callback.CallbackAdapter;
import app.callbacks.ApiRequestTask;
import app.callbacks.BaseActivity;
import app.callbacks.CarouselViewHolder;
import app.callbacks.HomeActivityTask;
import app.callbacks.SectionAdapter;
import app.callbacks.TabClickListener;
import app.support.AdManager;
import app.support.AsyncRunner;
import app.ui.UiUtils;

/**
 * Home: the featured carousel, "continue watching", the collections and the rows of GET /inicio (loaded
 * by HomeActivityTask kind 1 on every resume, filled by ApiHelper type 15), the banner once consent allows
 * ads, and the server's notices one after another.
 */
public class HomeActivity extends BaseActivity {
    /** Class constants some callers read; they carry no behaviour. */
    public static final int NAV_ID = 0;
    public static final int MARKER = 0;

    /** Set by the first successful load: later errors only toast, and reloads keep the content. */
    public boolean initialLoaded;
    /** Set once content has been shown (ApiHelper type 15 reads it as "loaded before"). */
    public boolean paused;
    public SectionAdapter homeAdapter;
    /** Takes the focus on TV when the carousel cannot. */
    public View fallbackFocus;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        setupNavigation(R.id.nav_home);
        RecyclerView rows = findViewById(R.id.home_rows);
        rows.setLayoutManager(new LinearLayoutManager(this));
        // Row cards are 130 dp wide on TV and 108 dp on phones.
        homeAdapter = new SectionAdapter(UiUtils.dp(this, UiUtils.isTv(this) ? 130 : 108));
        rows.setAdapter(homeAdapter);
        fallbackFocus = rows;
        // The phone's top bar has the search button (on TV the sidebar has it).
        findViewById(R.id.home_search).setOnClickListener(new TabClickListener(this, R.id.nav_search, R.id.nav_home));
        // Consent first; once ads may show, the banner fills home_banner_ad.
        AdManager.requestConsentAndRun(this, new HomeActivityTask(this, 0));
        AsyncRunner.runAsync(new ApiRequestTask(14), new CallbackAdapter(this, 0));
    }

    @Override
    public void onResume() {
        super.onResume();
        homeAdapter.enabled = true;
        if (homeAdapter.headerHolder != null) {
            homeAdapter.headerHolder.scheduleAutoAdvance();
        }
        new HomeActivityTask(this, 1).run();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The carousel stops advancing while Home is not in front.
        homeAdapter.enabled = false;
        CarouselViewHolder header = homeAdapter.headerHolder;
        if (header != null) {
            header.handler.removeCallbacks(header.advanceTask);
        }
    }
}
