/*
 * Robolectric tests for the My List and History screens, run against the server through its API.
 * The first test opens My List from Home's nav item, saves two titles through the API while the
 * screen is open, and checks that they appear after a pause and resume and that they open details.
 * The second test saves watch progress and opens History from Account. It checks the resume
 * targets and remaining times, then clears the history and confirms that the server side is
 * emptied too.
 */
package com.braravio.app.browse;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.braravio.app.R;
import com.braravio.app.ui.AccountActivity;
import com.braravio.app.ui.DetailsActivity;
import com.braravio.app.ui.HistoryActivity;
import com.braravio.app.ui.HomeActivity;
import com.braravio.app.ui.MyListActivity;
import com.braravio.app.ui.PlayerActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class MyListHistoryTest extends BrowseTest {
    @Test
    public void myListShowsTheSavedTitlesOnEveryVisitAndTheyOpenDetails() throws Exception {
        String token = loggedInAs("ana@example.com");
        HomeActivity home = startHome().get();
        home.findViewById(R.id.nav_m_my_list).performClick();
        // The screen is built from the intent that Home's nav click just started, so it opens with
        // whatever that click passed.
        ActivityController<MyListActivity> controller = Robolectric.buildActivity(MyListActivity.class,
                nextIntent(MyListActivity.class)).setup();
        MyListActivity myList = controller.get();
        waitUntil("the empty list", () -> texts(myList).contains("Sua lista está vazia."));

        // Titles saved elsewhere (another device) show when the screen comes back, the last saved first.
        api("PUT", "/minha-lista/f3", new JSONObject(), token);
        api("PUT", "/minha-lista/s1", new JSONObject(), token);
        // Pausing and resuming is the return to the screen, and that return is expected to fetch
        // the list again.
        controller.pause().resume();
        waitUntil("the saved titles", () -> myList.adapter.items.size() == 2);
        assertShows(texts(myList), "Minha lista | 8,3 | DUB | LEG | Cidade Submersa | 2020 · 2 temporadas | 8,1 | DUB | LEG | Pipoca e o Dragão de Papel");
        assertEquals(false, texts(myList).contains("Sua lista está vazia."));
        tapText(myList, "Pipoca e o Dragão de Papel");
        assertOpened(DetailsActivity.class, "id", "f3");
    }

    @Test
    public void historyListsResumesAndClears() throws Exception {
        String token = loggedInAs("ana@example.com");
        saveProgress(token, "f1", null, 600, 6720);
        // The pause gives the two saves distinct times, so s1 is the most recent entry and is
        // listed first below.
        Thread.sleep(20);
        saveProgress(token, "s1", "s1e2", 1320, 2640);
        AccountActivity account = Robolectric.buildActivity(AccountActivity.class).setup().get();
        waitUntil("the account", () -> texts(account).contains("Histórico"));
        tapText(account, "Histórico");
        HistoryActivity history = next(HistoryActivity.class);
        waitUntil("the history", () -> history.adapter.items.size() == 2);
        // Remaining time is duration minus position, in seconds: 2640 − 1320 = 1320 s is 22 min,
        // and 6720 − 600 = 6120 s is 1 h 42 min.
        assertShows(texts(history), "Histórico | Limpar | Cidade Submersa | T1:E2 · Faltam 22 min | O Último Farol | Faltam 1 h 42 min");

        tapText(history, "T1:E2 · Faltam 22 min");
        assertOpened(PlayerActivity.class, "id", "s1", "episodio", "s1e2");
        tapText(history, "O Último Farol");
        // A film entry opens the player with no episode extra.
        assertOpened(PlayerActivity.class, "id", "f1", "episodio", null);

        tapText(history, "Limpar");
        AlertDialog confirm = dialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil("the cleared history", () -> history.adapter.items.isEmpty());
        assertEquals("Histórico apagado.", ShadowToast.getTextOfLatestToast());
        assertShows(texts(history), "Nada por aqui ainda. O que você assistir aparece aqui.");
        assertEquals(View.GONE, history.findViewById(R.id.history_clear).getVisibility());
        assertEquals(0, api("GET", "/historico", null, token).getJSONArray("itens").length());
        // Clearing must also empty Home's continue-watching row on the server, not only the
        // history list.
        assertEquals(0, api("GET", "/inicio", null, token).getJSONArray("continuar").length());
        history.findViewById(R.id.history_close).performClick();
        // Running the pending main-thread work lets the close take effect before the finishing
        // check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(true, history.isFinishing());
    }
}
