/*
 * Tests CatalogActivity's paging, genre filtering, collection mode and error and empty states,
 * comparing what the grid holds with what the API returns for the same query. Loads are
 * asynchronous, so the tests poll the screen's page, loading and adapter.items fields with
 * waitUntil. The two titles helpers turn the adapter's MediaItem list and an API itens array into
 * plain lists of titles, so the two can be compared directly.
 */
package com.braravio.app.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import catalog.MediaItem;
import com.braravio.app.MovixApp;
import com.braravio.app.R;
import com.braravio.app.ui.CatalogActivity;
import com.braravio.app.ui.HomeActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

public class CatalogTest extends BrowseTest {
    @Test
    public void moviesLoadPageAfterPageAndGenreChipsFilter() throws Exception {
        String token = loggedInAs("ana@example.com");
        HomeActivity home = startHome().get();
        home.findViewById(R.id.nav_m_movies).performClick();
        CatalogActivity catalog = next(CatalogActivity.class);
        waitUntil("the genres", () -> texts(catalog).contains("Suspense"));
        assertShows(texts(catalog), "Filmes | Todos | Ação | Aventura | Animação | Comédia | Drama | Ficção científica | Suspense");

        // Pages of 3: the grid asks page 2 once its last rows show, and nothing past the last page.
        waitUntil("page 2", () -> catalog.page == 2 && !catalog.loading);
        // The expected order is page 1 followed by page 2; with pages of 3 and 5 films in all,
        // page 2 holds the last 2.
        List<String> expected = titles(api("GET", "/catalogo?tipo=filme&pagina=1", null, token).getJSONArray("itens"));
        expected.addAll(titles(api("GET", "/catalogo?tipo=filme&pagina=2", null, token).getJSONArray("itens")));
        assertEquals(5, expected.size());
        assertEquals(expected, titles(catalog));
        RecyclerView grid = catalog.findViewById(R.id.grid);
        // Scrolling to the last item (index 4) must not request a page 3, so page stays 2 and
        // loading stays false.
        grid.scrollToPosition(4);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, catalog.page);
        assertFalse(catalog.loading);
        assertShows(texts(catalog), "Órbita Baixa");

        // Choosing a genre restarts from page 1 with only the matching films.
        tapText(catalog, "Comédia");
        waitUntil("the filter", () -> catalog.page == 1 && !catalog.loading);
        assertEquals(List.of("Pipoca e o Dragão de Papel", "Sinal Fraco"), titles(catalog));
        assertTrue(find(catalog.getWindow().getDecorView(), "Comédia").isSelected());
        // A title of any chosen genre is listed.
        tapText(catalog, "Ação");
        // Adding Ação widens the list to three titles rather than narrowing it.
        waitUntil("two genres", () -> catalog.adapter.items.size() == 3 && !catalog.loading);
        assertEquals(List.of("Rota 66 Quilômetros", "Pipoca e o Dragão de Papel", "Sinal Fraco"), titles(catalog));
        tapText(catalog, "Todos");
        waitUntil("every genre", () -> catalog.adapter.items.size() == 5);
        assertTrue(find(catalog.getWindow().getDecorView(), "Todos").isSelected());
    }

    @Test
    public void seeAllOpensTheCollectionPage() throws Exception {
        loggedInAs("ana@example.com");
        HomeActivity home = startHome().get();
        // Home's row at position 6 is the Para maratonar collection with its Ver tudo link.
        scrollTo(home, 6);
        tapText(home, "Ver tudo");
        CatalogActivity catalog = next(CatalogActivity.class);
        waitUntil("the collection", () -> catalog.adapter.items.size() == 3);
        assertEquals(List.of("Cidade Submersa", "O Último Farol", "Órbita Baixa"), titles(catalog));
        assertShows(texts(catalog), "Para maratonar");
        // A collection has no genre chips.
        assertEquals(View.GONE, catalog.findViewById(R.id.genre_chips).getVisibility());
    }

    @Test
    public void aFailedFirstPageOffersRetryAndAnEmptyOneSaysSo() throws Exception {
        String token = loggedInAs("ana@example.com");
        // offline() makes the first load fail; useAsHosts restores the connection before the
        // retry.
        offline();
        CatalogActivity movies = Robolectric.buildActivity(CatalogActivity.class,
                new Intent().putExtra("tipo", "filme")).setup().get();
        waitUntil("the error", () -> texts(movies).contains("Não foi possível conectar"));
        server.useAsHosts();
        tapText(movies, "Tentar de novo");
        waitUntil("the movies", () -> movies.adapter.items.size() == 5);

        // A kids profile has no series of its age.
        JSONObject kid = api("POST", "/perfis", new JSONObject().put("nome", "Bia").put("infantil", true).put("cor", 2)
                .put("avatar", ""), token).getJSONObject("perfil");
        // The kids profile is saved as the active one, so the series screen built next loads for
        // it and comes back empty.
        MovixApp.instance.container.saveProfile(kid.getString("id"), 2, "Bia", true);
        CatalogActivity series = Robolectric.buildActivity(CatalogActivity.class,
                new Intent().putExtra("tipo", "serie")).setup().get();
        waitUntil("the message", () -> texts(series).contains("Nada por aqui com esses filtros."));
        // The empty result shows its message rather than the error, and holds no items.
        assertEquals(0, series.adapter.items.size());
    }

    private static List<String> titles(CatalogActivity catalog) {
        List<String> titles = new ArrayList<>();
        for (Object item : catalog.adapter.items) {
            // The loop reads the adapter's items as Object, so each one is cast to MediaItem to
            // get its title.
            titles.add(((MediaItem) item).title);
        }
        return titles;
    }

    private static List<String> titles(JSONArray items) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < items.length(); i++) {
            // optString gives an empty title rather than throwing when the field is missing.
            titles.add(items.optJSONObject(i).optString("title"));
        }
        return titles;
    }
}
