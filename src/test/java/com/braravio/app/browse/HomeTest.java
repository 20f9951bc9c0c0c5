/*
 * Exercises HomeActivity as reached through startHome. It covers the rows built from GET /inicio
 * and where each tap leads, the phone bottom bar versus the TV sidebar, the carousel's timed
 * rotation, which depends on whether Home is resumed, and failures on the first load versus later
 * ones. Taps are checked through the started intents with assertOpened and nextIntent, except for
 * the final card tap, which builds Details. Rows are reached by position with scrollTo, because
 * only laid-out rows can be found or tapped. Time-based behaviour is driven by advancing the main
 * looper's clock.
 */
package com.braravio.app.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.braravio.app.R;
import com.braravio.app.ui.AccountActivity;
import com.braravio.app.ui.CatalogActivity;
import com.braravio.app.ui.DetailsActivity;
import com.braravio.app.ui.HomeActivity;
import com.braravio.app.ui.MyListActivity;
import com.braravio.app.ui.PlayerActivity;
import com.braravio.app.ui.SearchActivity;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

public class HomeTest extends BrowseTest {
    @Test
    public void homeShowsInicioAndItsItemsOpenDetailsOrThePlayer() throws Exception {
        String token = loggedInAs("ana@example.com");
        // 600 of 2520 seconds watched on s1e1 gives Continue assistindo its entry: 2520 − 600 =
        // 1920 s left, shown as Faltam 32 min.
        saveProgress(token, "s1", "s1e1", 600, 2520);
        HomeActivity home = startHome().get();

        // The carousel shows the first highlight; the rows follow in the order Home builds them.
        assertShows(texts(home), "Cidade Submersa | 2020 · Série · 14 anos · ★ 8,3 · DUB · LEG", "Mais informações");
        assertShows(rowTexts(home), "Coleções | Para maratonar | 3 títulos | Diversão em família | 3 títulos | Continue assistindo",
                "Continue assistindo | Retome de onde parou | Cidade Submersa | T1:E1 · Faltam 32 min",
                "Em alta | Os mais assistidos | 1 |", "Filmes |", "Séries |",
                "Para maratonar | Ver tudo | Uma coleção para o fim de semana", "Aventura |");

        tapText(home, "Mais informações");
        assertOpened(DetailsActivity.class, "id", "s1");
        // Position 2 is the Continue assistindo row.
        scrollTo(home, 2);
        // 600 / 2520 × 1000 ≈ 238, so the bar's progress follows the watched fraction on a scale
        // of 1000.
        assertEquals(238, ((ProgressBar) home.findViewById(R.id.item_cw_progress)).getProgress());
        tapText(home, "T1:E1 · Faltam 32 min");
        // Tapping the episode goes straight to the player and carries both the series id and the
        // episode id.
        assertOpened(PlayerActivity.class, "id", "s1", "episodio", "s1e1");
        tapText(home, "Diversão em família");
        assertOpened(CatalogActivity.class, "colecao", "c2", "nome", "Diversão em família");
        scrollTo(home, 6);
        tapText(home, "Ver tudo");
        assertOpened(CatalogActivity.class, "colecao", "c1", "nome", "Para maratonar");
        // A card last: its shared-element transition holds the layout on Robolectric.
        scrollTo(home, 3);
        tapText(home, "O Último Farol");
        // next builds the started screen, so its content load can be awaited.
        DetailsActivity details = next(DetailsActivity.class);
        waitUntil("Details shows the card's title", () -> texts(details).contains("O Último Farol"));
    }

    @Test
    public void phoneBarsReachEverySection() throws Exception {
        loggedInAs("ana@example.com");
        HomeActivity home = startHome().get();
        // On a phone the side navigation is hidden and the bottom bar's items are used instead.
        assertEquals(View.GONE, home.findViewById(R.id.navigation).getVisibility());
        int[] items = {R.id.nav_m_movies, R.id.nav_m_series, R.id.nav_m_my_list, R.id.nav_m_account};
        Class<?>[] screens = {CatalogActivity.class, CatalogActivity.class, MyListActivity.class, AccountActivity.class};
        // Movies and series share CatalogActivity and differ only in the tipo extra; My list and
        // Account carry none.
        String[] types = {"filme", "serie", null, null};
        for (int i = 0; i < items.length; i++) {
            home.findViewById(items[i]).performClick();
            Intent intent = nextIntent(screens[i].asSubclass(android.app.Activity.class));
            assertEquals(types[i], intent.getStringExtra("tipo"));
        }
        home.findViewById(R.id.home_search).performClick();
        nextIntent(SearchActivity.class);
        // Home stays under the others; another screen closes when it navigates.
        assertFalse(home.isFinishing());
        MyListActivity myList = Robolectric.buildActivity(MyListActivity.class).setup().get();
        myList.findViewById(R.id.nav_m_home).performClick();
        Intent back = nextIntent(HomeActivity.class);
        // Exactly these two flags, so returning to Home reuses the existing instance rather than
        // stacking a new one.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, back.getFlags());
        assertTrue(myList.isFinishing());
    }

    @Test
    @Config(qualifiers = "television")
    public void tvSidebarReachesEverySectionAndTheCarouselPlays() throws Exception {
        loggedInAs("ana@example.com");
        HomeActivity home = startHome().get();
        // The first load puts the remote's focus on the carousel's "Assistir".
        assertTrue(home.findViewById(R.id.carouselPlay).isFocused());
        View sidebar = home.findViewById(R.id.navigation);
        assertEquals(View.VISIBLE, sidebar.getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.mobile_bottom).getVisibility());
        // On TV, search is in the sidebar; on the phone it is reached through Home's search
        // button.
        int[] items = {R.id.nav_search, R.id.nav_movies, R.id.nav_series, R.id.nav_my_list, R.id.nav_account};
        Class<?>[] screens = {SearchActivity.class, CatalogActivity.class, CatalogActivity.class, MyListActivity.class,
            AccountActivity.class};
        for (int i = 0; i < items.length; i++) {
            // Focus alone, not a click, widens the sidebar; idling lets the width change apply
            // before it is checked.
            home.findViewById(items[i]).requestFocus();
            shadowOf(Looper.getMainLooper()).idle();
            // The sidebar widens to show its labels while it holds the focus.
            assertEquals(220, sidebar.getLayoutParams().width);
            home.findViewById(items[i]).performClick();
            nextIntent(screens[i].asSubclass(android.app.Activity.class));
        }
        home.findViewById(R.id.home_rows).requestFocus();
        shadowOf(Looper.getMainLooper()).idle();
        // With focus moved to the rows, the sidebar collapses back to 72.
        assertEquals(72, sidebar.getLayoutParams().width);
        // "Assistir" is on the carousel only on TV.
        tapText(home, "Assistir");
        assertOpened(PlayerActivity.class, "id", "s1");
    }

    @Test
    public void carouselAdvancesEveryEightSecondsOnlyWhileHomeIsInFront() throws Exception {
        loggedInAs("ana@example.com");
        ActivityController<HomeActivity> controller = startHome();
        HomeActivity home = controller.get();
        // Seven seconds in, the first highlight is still shown; two more (nine in all) pass the
        // eight-second mark and show the second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        assertEquals("Cidade Submersa", carouselTitle(home));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("O Último Farol", carouselTitle(home));
        // Twenty paused seconds would be two advances if the timer kept running, yet the title
        // does not move.
        controller.pause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        assertEquals("O Último Farol", carouselTitle(home));
        controller.resume();
        // Waits one real second, by the wall clock rather than looper time, so the reload started
        // on resume can return.
        long reloaded = System.currentTimeMillis() + 1000;
        waitUntil("the reload on resume", () -> System.currentTimeMillis() > reloaded);
        // Nine looper seconds then give one advance, from the second highlight to the third.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        assertEquals("Pipoca e o Dragão de Papel", carouselTitle(home));
        // A dot shows its highlight at once.
        ((ViewGroup) home.findViewById(R.id.carouselDots)).getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("Cidade Submersa", carouselTitle(home));
    }

    private static String carouselTitle(HomeActivity home) {
        return ((TextView) home.findViewById(R.id.carouselTitle)).getText().toString();
    }

    @Test
    public void aFailedFirstLoadOffersRetryAndALaterFailureKeepsTheRows() throws Exception {
        loggedInAs("ana@example.com");
        Robolectric.buildActivity(com.braravio.app.ui.StartActivity.class).setup();
        Intent intent = nextIntent(HomeActivity.class);
        // The network goes down only after Home's intent was captured, so just Home's own first
        // load fails.
        offline();
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class, intent).setup();
        HomeActivity home = controller.get();
        waitUntil("the error", () -> texts(home).contains("Não foi possível conectar"));
        // A failed first load leaves no rows, and the error is shown in their place.
        assertEquals(0, home.homeAdapter.a());
        server.useAsHosts();
        tapText(home, "Tentar de novo");
        // Seven rows appear once the retry succeeds.
        waitUntil("the rows", () -> home.homeAdapter.a() == 7);
        assertFalse(texts(home).contains("Não foi possível conectar"));

        offline();
        // A failed reload on resume is reported by toast, and the seven rows and the carousel
        // already shown are kept.
        controller.pause().resume();
        waitUntil("the toast", () -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Não foi possível conectar"));
        assertEquals(7, home.homeAdapter.a());
        assertShows(texts(home), "Cidade Submersa");
    }
}
