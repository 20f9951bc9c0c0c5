/*
 * Searches from either a TV grid keyboard, whose text lives in voiceQuery and queryView, or a
 * phone text field. Both paths read the text through getQuery and run performSearch. performSearch
 * skips a repeat of lastQuery, shows recents and trending for short input, and otherwise hides
 * them and starts an asynchronous search. handler carries the debounced search posted by
 * scheduleSearch; setQuery and onDestroy clear it. onPause stores the last search as a recent only
 * when searchCount is positive, and searchCount is reset whenever a new search starts or recents
 * are shown.
 */
package com.braravio.app.ui;

import app.dispatch.CallbackAdapter;

import app.core.ActionDispatcher;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.CardGrid;
import com.google.android.material.textfield.TextInputLayout;
import com.braravio.app.MovixApp;
import com.braravio.app.R;

import java.util.ArrayList;
import java.util.Locale;

import session.SessionManager;

import app.util.DeviceUtils;

import org.json.JSONArray;

import app.callbacks.ApiCall;
import app.callbacks.BaseActivity;
import app.callbacks.CardAdapter;
import app.callbacks.DeferredTask;
import app.callbacks.MultiViewAdapter;
import app.callbacks.RecentSearchesHandler;
import app.callbacks.SearchActionListener;
import app.callbacks.SearchEditorActionListener;
import app.callbacks.SearchTextWatcher;
import app.callbacks.TextListAdapter;
import app.callbacks.ApiRequestTask;
import app.callbacks.TrendingCallback;

import app.support.AsyncRunner;

public class SearchActivity extends BaseActivity {

    /**
     * Applies to the trimmed text: shorter input shows recents instead of searching, and shorter
     * queries are never saved as recents.
     */
    private static final int MIN_CHARS = 2;

    /** Class constants some callers read; they carry no behaviour. */
    public static final int FLAG_NONE = 0;
    public static final int MARKER = 0;

    /**
     * Only the debounce work is posted here, so removeCallbacksAndMessages(null) can clear
     * everything without touching other callbacks.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public CardAdapter resultsAdapter;
    public RecyclerView resultsView;
    public EditText searchInput;
    /**
     * Chooses the layout, and with it which of queryView and searchInput is set; the other stays
     * null, so every method that uses them branches on this flag first.
     */
    public boolean isTv;

    // Na TV a consulta é digitada num teclado em grade e mostrada em queryView.
    public ActivityResultLauncher<Intent> voiceLauncher;
    public TextView queryView;
    /**
     * On TV, holds the query text that getQuery reads; setQuery replaces its contents.
     */
    public final StringBuilder voiceQuery = new StringBuilder();
    public boolean listening;
    // Consulta da última busca e quantos resultados ela trouxe; só buscas com resultado viram recente.
    public String lastQuery = "";
    /**
     * Reset to 0 by performSearch and showRecents; onPause saves lastQuery only when this is
     * positive.
     */
    public int searchCount;
    /**
     * While null, showRecents requests trending; once it is set, showRecents reuses it without
     * another request.
     */
    public ArrayList trendingList;
    // Na TV o foco vai uma única vez à primeira tecla do teclado.
    public boolean initialFocusDone;

    /** Intent de reconhecimento de voz em pt-BR. */
    public static Intent createSpeechIntent() {
        // A new intent is built on each call; the same intent serves both the resolveActivity
        // checks and the launch.
        return new Intent(android.speech.RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
            .putExtra(android.speech.RecognizerIntent.EXTRA_LANGUAGE_MODEL, android.speech.RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
            .putExtra(android.speech.RecognizerIntent.EXTRA_LANGUAGE, "pt-BR")
            .putExtra(android.speech.RecognizerIntent.EXTRA_PROMPT, "Diga o nome do filme ou série");
    }

    @Override
    public final int getLoadingLayoutId() {
        return 1;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        isTv = DeviceUtils.isTv(this);
        // Registered in onCreate, before the activity starts, as the Activity Result API requires.
        voiceLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new CallbackAdapter(this, 26));

        if (isTv) {
            setContentView(R.layout.activity_search_tv);
            setupNavigation(R.id.nav_search);
            queryView = findViewById(R.id.query_text);

            // Teclado em grade de 6 colunas
            RecyclerView keyboard = findViewById(R.id.keyboard);
            keyboard.setLayoutManager(new GridLayoutManager(this, 6));
            keyboard.setAdapter(new MultiViewAdapter(this, 3));

            findViewById(R.id.key_insert_space).setOnClickListener(new SearchActionListener(this, 2));
            findViewById(R.id.key_insert_remove).setOnClickListener(new SearchActionListener(this, 3));
            findViewById(R.id.key_insert_clear).setOnClickListener(new SearchActionListener(this, 4));
            View micButton = findViewById(R.id.mic_button);
            // The mic opens voice search only when some app can handle the speech intent.
            if (createSpeechIntent().resolveActivity(getPackageManager()) != null) {
                micButton.setOnClickListener(new SearchActionListener(this, 0));
            } else {
                // Sem serviço de fala no aparelho: some a opção.
                micButton.setVisibility(View.GONE);
            }
        } else {
            setContentView(R.layout.activity_grid);
            setupNavigation(R.id.nav_search);
            ((TextView) findViewById(R.id.page_title)).setText("Buscar");
            findViewById(R.id.searchview).setVisibility(View.VISIBLE);
            searchInput = findViewById(R.id.searchinput);
            searchInput.addTextChangedListener(new SearchTextWatcher(this));
            searchInput.setOnEditorActionListener(new SearchEditorActionListener(this));
            // Sem serviço de fala no aparelho, some o ícone.
            TextInputLayout layout = findViewById(R.id.searchview);
            if (createSpeechIntent().resolveActivity(getPackageManager()) != null) {
                layout.setEndIconOnClickListener(new SearchActionListener(this, 1));
            } else {
                layout.setEndIconVisible(false);
            }
            // On phones the text field gets focus at once; TV focus is handled in
            // dispatchKeyEvent.
            searchInput.requestFocus();
        }

        resultsView = findViewById(R.id.grid);
        // Na TV o teclado lateral ocupa 400dp, então os cards só têm a largura restante.
        int spaceW = getResources().getDisplayMetrics().widthPixels - (isTv ? DeviceUtils.dp(this, 400) : 0);
        resultsAdapter = new CardAdapter(CardGrid.setUp(this, resultsView, spaceW), false);
        resultsView.setAdapter(resultsAdapter);
        ((RecyclerView) findViewById(R.id.recents)).setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        // Starts with lastQuery empty, recents shown and trending loaded or reused.
        showRecents();
    }

    public final void setQuery(String text) {
        if (isTv) {
            voiceQuery.setLength(0);
            // The TV text is lower-cased with Brazilian Portuguese rules and replaces the previous
            // buffer instead of extending it.
            queryView.setText(voiceQuery.append(text.toLowerCase(Locale.forLanguageTag("pt-BR"))));
        } else {
            searchInput.setText(text);
            // Moves the cursor to the end of the new text.
            searchInput.setSelection(searchInput.getText().length());
        }
        // Clears after the text is set, so anything posted to handler until now, including during
        // setText, cannot run a second search.
        handler.removeCallbacksAndMessages(null);
        performSearch();
    }

    /** setQuery under the name the voice result uses. */
    public final void search(String text) {
        setQuery(text);
    }

    public final String getQuery() {
        String raw = isTv ? voiceQuery.toString() : searchInput.getText().toString();
        // Trimming means "  ab " becomes "ab", which meets MIN_CHARS; spaces alone count as empty.
        return raw.trim();
    }

    /** Busca depois de uma pausa na digitação. */
    public final void scheduleSearch() {
        handler.removeCallbacksAndMessages(null);
        // Each call cancels the previous one, so keystrokes at 0, 200 and 300 ms post a single
        // task that runs at 750 ms.
        handler.postDelayed(new DeferredTask(this, 3), 450L);
    }

    /** Abre o reconhecimento de voz do sistema. */
    public final void startVoiceSearch() {
        try {
            voiceLauncher.launch(createSpeechIntent());
        } catch (RuntimeException e) {
            DeviceUtils.toast(this, "Busca por voz indisponível neste aparelho.");
        }
    }

    @Override
    public final void onDestroy() {
        // Drops any pending debounced task so it cannot run once the activity is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /** As teclas de busca e de assistente de voz abrem a busca por voz, se houver serviço de fala. */
    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // The key is consumed only when speech recognition is available; otherwise it falls
        // through to default handling.
        if ((keyCode == KeyEvent.KEYCODE_SEARCH || keyCode == KeyEvent.KEYCODE_VOICE_ASSIST)
            && createSpeechIntent().resolveActivity(getPackageManager()) != null) {
            startVoiceSearch();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /** Salva a consulta como recente quando a busca teve resultados. */
    @Override
    public final void onPause() {
        super.onPause();
        if (searchCount > 0) {
            SessionManager session = MovixApp.instance.container;
            // Trimmed again before saving, so the stored recent never carries edge spaces.
            String query = lastQuery.trim();
            if (query.length() >= MIN_CHARS) {
                ArrayList recents = session.getRecentSearches();
                // Walks backwards so a removal never shifts entries not yet checked; matching
                // ignores case, so "Duna" replaces "duna".
                for (int i = recents.size() - 1; i >= 0; i--) {
                    if (((String) recents.get(i)).equalsIgnoreCase(query)) {
                        recents.remove(i);
                    }
                }
                // The newest query goes first: with recents ["Batman", "duna"] and query "Duna",
                // the list becomes ["Duna", "Batman"].
                recents.add(0, query);
                // Keeps at most eight recents by dropping the oldest from the end, then stores
                // them as a JSON array string.
                while (recents.size() > 8) {
                    recents.remove(recents.size() - 1);
                }
                ((SharedPreferences) session.prefs).edit()
                    .putString("recent_searches", new JSONArray(recents).toString())
                    .apply();
            }
        }
    }

    /**
     * TV: → com o foco dentro de main_content leva o foco à primeira tecla do teclado.
     */
    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        // Only the key-down of D-pad right is intercepted on TV; the key-up and every other key
        // get default dispatch.
        if (isTv && event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
            View focused = getCurrentFocus();
            View content = findViewById(R.id.main_content);
            boolean inContent = focused != null && content != null;
            // Climbs from the focused view through its parents until it reaches main_content or a
            // parent that is not a View, which is the top of the hierarchy.
            while (inContent && focused != null) {
                if (focused == content) {
                    View first = ((RecyclerView) findViewById(R.id.keyboard)).getChildAt(0);
                    // Uses the first attached keyboard child; if there is none or it refuses
                    // focus, the event falls back to default dispatch.
                    return first != null && first.requestFocus() || super.dispatchKeyEvent(event);
                }
                focused = focused.getParent() instanceof View ? (View) focused.getParent() : null;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    public final void performSearch() {
        String query = getQuery();
        // Repeating the current query does nothing. Because showRecents sets lastQuery to "",
        // empty input also returns here without rebuilding the recents.
        if (query.equals(lastQuery)) {
            return;
        }
        // One letter, such as "a", goes back to recents and trending, which also resets lastQuery.
        if (query.length() < MIN_CHARS) {
            showRecents();
            return;
        }
        // Recorded before the request goes out, so the same query arriving again while it is in
        // flight is skipped.
        lastQuery = query;
        searchCount = 0;
        findViewById(R.id.recents).setVisibility(View.GONE);
        findViewById(R.id.trending_label).setVisibility(View.GONE);
        showLoading();

        AsyncRunner.runAsync(new ApiCall(query, 7), new ActionDispatcher(this, 18, query));
    }

    public final void showRecents() {
        lastQuery = "";
        searchCount = 0;

        ArrayList recents = MovixApp.instance.container.getRecentSearches();
        RecyclerView recentsView = findViewById(R.id.recents);
        if (recents.isEmpty()) {
            recentsView.setVisibility(View.GONE);
        } else {
            // Copied so the "Limpar recentes" entry appears only in the adapter's list, not in the
            // stored recents passed to the handler.
            ArrayList entries = new ArrayList<>(recents);
            entries.add("Limpar recentes");
            TextListAdapter adapter = new TextListAdapter(new RecentSearchesHandler(this, recents, recentsView));
            adapter.setItems(-1, entries);
            recentsView.setAdapter(adapter);
            recentsView.setVisibility(View.VISIBLE);
        }

        // Trending already loaded is shown at once, with no new request.
        if (trendingList != null) {
            showTrending();
            return;
        }
        AsyncRunner.runAsync(new ApiRequestTask(9), new TrendingCallback(this));
    }

    public final void showTrending() {
        TextView label = findViewById(R.id.trending_label);
        // An empty trending list clears the grid and shows the two-letter hint instead of a label.
        if (trendingList.isEmpty()) {
            label.setVisibility(View.GONE);
            resultsAdapter.setItems(new ArrayList<>());
            showErrorMessage("Digite pelo menos 2 letras.", null);
            return;
        }
        label.setText("Em alta");
        label.setVisibility(View.VISIBLE);
        // Trending fills the results grid, and the loading view is hidden only on this path.
        resultsAdapter.setItems(trendingList);
        hideLoading();
    }
}
