/*
 * Paged card grid for movies, series or one collection. onCreate picks the mode from the intent,
 * sets the title and navigation, wires the grid with a PagingScrollListener, starts the genre
 * fetch outside collections and calls reload. reload and loadPage share page, totalPages, loading
 * and generation. reload resets them and asks for page 1, and loadPage starts a CatalogPageTask
 * whose CatalogPageCallback gets the generation and page number.
 */
package com.braravio.app.ui;

import app.paging.CatalogPageCallback;

import app.core.DispatchHolder;

import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.CardGrid;

import java.util.ArrayList;

import app.state.CatalogPageTask;

import app.callbacks.PagingScrollListener;
import app.callbacks.TextListAdapter;
import app.callbacks.CardAdapter;
import app.callbacks.BaseActivity;
import app.callbacks.CatalogGenresLoader;

import app.support.AsyncRunner;

public class CatalogActivity extends BaseActivity {
    public static final int DEFAULT_COLUMNS;
    public String mediaType;
    public String collectionId;
    public final ArrayList entries;
    public final ArrayList items;
    public CardAdapter adapter;
    public int page;
    public int totalPages;
    public boolean loading;
    public int generation;

    public CatalogActivity() {
        this.entries = new ArrayList();
        this.items = new ArrayList();
        this.totalPages = 1;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(2131558430);
        this.collectionId = this.getIntent().getStringExtra("colecao");
        if (this.collectionId != null) {
            this.mediaType = null;
            this.setupNavigation(2131362289);
            ((TextView)this.findViewById(2131361933)).setText(this.getIntent().getStringExtra("nome"));
        }
        else {
            // Any tipo other than "serie", including none, means movies.
            this.mediaType = ("serie".equals(this.getIntent().getStringExtra("tipo")) ? "serie" : "filme");
            this.setupNavigation("serie".equals(this.mediaType) ? 2131362293 : 2131362291);
            ((TextView)this.findViewById(2131361933)).setText("serie".equals(this.mediaType) ? "Séries" : "Filmes");
        }
        final RecyclerView grid = (RecyclerView)this.findViewById(2131362154);
        // CardGrid.setUp configures the grid for the screen width, and its return value becomes
        // the CardAdapter's first argument.
        grid.setAdapter(this.adapter = new CardAdapter(CardGrid.setUp(this, grid, this.getResources().getDisplayMetrics().widthPixels), false));
        grid.addOnScrollListener(new PagingScrollListener(this, 0));
        final RecyclerView genres = (RecyclerView)this.findViewById(2131361944);
        genres.setLayoutManager(new LinearLayoutManager(this, 0, false));
        final CatalogGenresLoader task = new CatalogGenresLoader(this);
        final TextListAdapter genreAdapter = new TextListAdapter(task);
        // The strip gets its adapter now, still empty; the async load below receives it through
        // DispatchHolder.
        genres.setAdapter(genreAdapter);
        // Collections have no genre filter
        if (this.collectionId == null) {
            AsyncRunner.runAsync(new CatalogGenresLoader(this), new DispatchHolder(this, genreAdapter, 17));
        }
        this.reload();
    }

    @Override
    public final int getLoadingLayoutId() {
        return 1;
    }

    public final void loadPage(final int page) {
        // Ignores the call while a page is in flight or when the page is past the last one: with
        // totalPages 3, loadPage(4) returns at once. totalPages starts at 1, so only page 1 can be
        // requested until it is raised.
        if (this.loading || page > this.totalPages) {
            return;
        }
        this.loading = true;
        // The generation lets stale results from before a reload be ignored
        final int snapshotGeneration = this.generation;
        // The task gets a copy of items, so changes to the list on the main thread do not reach it
        // while it runs.
        final ArrayList entriesCopy = new ArrayList(this.items);
        AsyncRunner.runAsync(new CatalogPageTask(this, entriesCopy, page), new CatalogPageCallback(this, snapshotGeneration, page));
    }

    public final void reload() {
        ++this.generation;
        this.page = 0;
        this.totalPages = 1;
        // Resetting loading here lets page 1 start even if an earlier request has not returned.
        this.loading = false;
        this.adapter.setItems(new ArrayList());
        this.showLoading();
        this.loadPage(1);
    }

    /** The genre names (entries) under the name the genre loader's callback uses. */
    public final ArrayList getGenres() {
        return this.entries;
    }
    
    static {
        DEFAULT_COLUMNS = 0;
    }
}
