/*
 * Tests three ways of entering a search query: typed text, the TV on-screen keyboard and a voice
 * result. All of them end in the same delayed search against the server. Before any query the
 * screen shows the trending row. A query that returns results is stored as a recent search when
 * the screen pauses, while one-letter queries and queries with no results are not kept. Recent
 * searches show on a new screen with an empty box, where they can be rerun or cleared.
 */
package com.braravio.app.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.braravio.app.MovixApp;
import com.braravio.app.R;
import com.braravio.app.ui.DetailsActivity;
import com.braravio.app.ui.HomeActivity;
import com.braravio.app.ui.SearchActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

public class SearchTest extends BrowseTest {
    @Test
    public void aTypedQueryShowsResultsAndBecomesARecentSearch() throws Exception {
        loggedInAs("ana@example.com");
        HomeActivity home = startHome().get();
        home.findViewById(R.id.home_search).performClick();
        // The screen is built from the intent that Home's search button started.
        ActivityController<SearchActivity> controller = Robolectric.buildActivity(SearchActivity.class,
                nextIntent(SearchActivity.class)).setup();
        SearchActivity search = controller.get();
        // Before a query: the trending titles (Home's ranking row).
        waitUntil("trending", () -> texts(search).contains("Em alta"));
        assertShows(texts(search), "Buscar | Em alta | 7,6 | DUB | LEG | O Último Farol");

        type(search, "farol");
        // Typing is debounced: 300 ms after the text changes no search has run yet (lastQuery is
        // still empty), and after 500 ms in all one has, which searchCount reaching 1 shows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals("", search.lastQuery);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        waitUntil("the results", () -> search.searchCount == 1);
        assertShows(texts(search), "O Último Farol");
        assertFalse(texts(search).contains("Em alta"));
        tapText(search, "O Último Farol");
        assertOpened(DetailsActivity.class, "id", "f1");
        // The recent search is stored when the screen pauses, after the result has been opened.
        controller.pause();
        assertEquals(List.of("farol"), MovixApp.instance.container.getRecentSearches());

        // A new screen with an empty box lists the stored query and the clear action instead of
        // the trending row.
        SearchActivity again = Robolectric.buildActivity(SearchActivity.class).setup().get();
        assertShows(texts(again), "farol | Limpar recentes");
        tapText(again, "farol");
        waitUntil("the recent search's results", () -> again.searchCount == 1);
        assertEquals("farol", ((EditText) again.findViewById(R.id.searchinput)).getText().toString());
        // Emptying the box and waiting out the delay brings the recents list back, so its clear
        // action can be tapped.
        type(again, "");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        tapText(again, "Limpar recentes");
        assertEquals(View.GONE, again.findViewById(R.id.recents).getVisibility());
        assertTrue(MovixApp.instance.container.getRecentSearches().isEmpty());
    }

    @Test
    public void shortQueriesAndQueriesWithoutResultsAreNotKept() throws Exception {
        loggedInAs("ana@example.com");
        ActivityController<SearchActivity> controller = Robolectric.buildActivity(SearchActivity.class).setup();
        SearchActivity search = controller.get();
        waitUntil("trending", () -> texts(search).contains("Em alta"));
        // A one-letter query triggers no search: after the full delay the trending row is still
        // there.
        type(search, "o");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertShows(texts(search), "Em alta");
        type(search, "xyz");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        waitUntil("the message", () -> texts(search).contains("Nada encontrado para “xyz”."));
        // Neither query is saved on pause, because "o" is too short and "xyz" returned nothing.
        controller.pause();
        assertTrue(MovixApp.instance.container.getRecentSearches().isEmpty());
    }

    @Test
    @Config(qualifiers = "television")
    public void theTvKeyboardQueryShowsResultsAndBecomesARecentSearch() throws Exception {
        loggedInAs("ana@example.com");
        ActivityController<SearchActivity> controller = Robolectric.buildActivity(SearchActivity.class).setup();
        SearchActivity search = controller.get();
        waitUntil("trending", () -> texts(search).contains("Em alta"));
        // Key by key: S, I, N, A, X gives SINAX, Apagar removes the X, then L and Espaço add an L
        // and a space, so the shown query is "sinal " in lower case.
        for (String key : new String[] {"S", "I", "N", "A", "X", "Apagar", "L", "Espaço"}) {
            tapText(search, key);
        }
        assertEquals("sinal ", ((TextView) search.findViewById(R.id.query_text)).getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        waitUntil("the results", () -> search.searchCount == 1);
        assertShows(texts(search), "Sinal Fraco");
        controller.pause();
        // The stored query is trimmed, so "sinal " is kept as "sinal".
        assertEquals(List.of("sinal"), MovixApp.instance.container.getRecentSearches());
        // Here Limpar is the keyboard's clear key, and it empties the shown query.
        tapText(search, "Limpar");
        assertEquals("", ((TextView) search.findViewById(R.id.query_text)).getText().toString());
    }

    @Test
    public void aVoiceResultGoesThroughTheSameSearch() throws Exception {
        loggedInAs("ana@example.com");
        // This package-manager entry resolves the speech intent, so the screen finds a recognizer
        // and the mic icon launches it.
        ResolveInfo recognizer = new ResolveInfo();
        recognizer.activityInfo = new ActivityInfo();
        recognizer.activityInfo.packageName = "com.example.voz";
        recognizer.activityInfo.name = "com.example.voz.Reconhecer";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(SearchActivity.createSpeechIntent(), recognizer);
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        // The end icon of the text input layout is the control that starts voice input.
        search.findViewById(com.google.android.material.R.id.text_input_end_icon).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(search).getNextStartedActivityForResult();
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, asked.intent.getAction());
        assertEquals("pt-BR", asked.intent.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));
        // The result holds two hypotheses, and only the first, "Pipoca", is expected to reach the
        // box and the search.
        ArrayList<String> heard = new ArrayList<>(List.of("Pipoca", "pipoca doce"));
        shadowOf(search).receiveResult(asked.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, heard));
        waitUntil("the results", () -> search.searchCount == 1);
        assertEquals("Pipoca", ((EditText) search.findViewById(R.id.searchinput)).getText().toString());
        assertShows(texts(search), "Pipoca e o Dragão de Papel");
    }

    /**
     * setText fires the field's text watchers just as typing would, so the search delay starts
     * from this call.
     */
    private static void type(SearchActivity search, String text) {
        ((EditText) search.findViewById(R.id.searchinput)).setText(text);
    }
}
