/*
 * Tests the title details screen against the server. It covers a series' seasons and episodes with
 * the play and resume buttons, a film's My List toggle, sharing, similar titles and comments, the
 * watched toggle on each episode, problem reports and retry after a failed first load. Changes
 * made on the screen show at once and are then checked on the server through the API. While
 * offline, the tests check that each toggled state is put back.
 */
package com.braravio.app.details;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;

import com.braravio.app.R;
import com.braravio.app.ui.CommentsActivity;
import com.braravio.app.ui.DetailsActivity;
import com.braravio.app.ui.HomeActivity;
import com.braravio.app.ui.PlayerActivity;
import com.braravio.app.ui.StartActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class DetailsTest extends ScreenTest {
    @Test
    public void seriesFromHomeShowsSeasonsEpisodesAndPlays() throws Exception {
        loggedInAs("ana@example.com");
        Robolectric.buildActivity(StartActivity.class).setup();
        HomeActivity home = next(HomeActivity.class);
        waitUntil("Home shows the featured series", () -> texts(home).contains("Mais informações"));
        tapText(home, "Mais informações");
        DetailsActivity details = next(DetailsActivity.class);
        waitUntil("the details load", () -> texts(details).contains("Cidade Submersa"));
        String shown = texts(details);
        // There are five episodes in all, three in season 1 and two in season 2, and only season 1
        // is listed at first.
        assertTrue(shown, shown.contains("5 episódios disponíveis · Dublado e Legendado"));
        assertTrue(shown, shown.contains("Temporada 1 | Temporada 2 | 1. A maré | 42 min"));
        assertTrue(shown, shown.contains("3. Luzes no fundo") && !shown.contains("Nova margem"));
        assertTrue(shown, shown.contains("Comentários | 3"));

        // Expanding the synopsis reveals the creator line and changes the link to Ler menos.
        tapText(details, "Ler mais");
        assertTrue(texts(details).contains("Ler menos | Criação: Tiago Albuquerque"));

        tapText(details, "Temporada 2");
        shown = texts(details);
        assertTrue(shown, shown.contains("1. Nova margem") && shown.contains("2. Correnteza") && !shown.contains("A maré"));

        tapText(details, "Assistir");
        Intent play = nextIntent(PlayerActivity.class);
        assertEquals("s1", play.getStringExtra("id"));
        // Assistir sends only the title id, with no episode extra.
        assertNull(play.getStringExtra("episodio"));
        tapText(details, "1. Nova margem");
        // Episode ids run across seasons, so season 2's first episode is s1e4, after s1e1 to s1e3.
        assertEquals("s1e4", nextIntent().getStringExtra("episodio"));
    }

    @Test
    public void progressPicksTheEpisodeToResumeOrTheNextOne() throws Exception {
        String token = loggedInAs("ana@example.com");
        // This saves a position of 600 of 2640 seconds into episode 2 of season 1.
        saveProgress(token, "s1", "s1e2", 600, 2640);
        DetailsActivity details = details("s1");
        assertTrue(texts(details), texts(details).contains("Continuar T1:E2"));
        View row = ((ViewGroup) details.findViewById(R.id.details_episodes)).getChildAt(1);
        // The second row is episode 2, and 600 / 2640 = 0.227 is shown as 227, which fits a bar
        // out of 1000.
        assertEquals(227, ((ProgressBar) row.findViewById(R.id.episode_progress)).getProgress());

        // Marking s1e3, the last episode of season 1, as watched moves the main button on to
        // season 2 episode 1, and season 2 is then the one listed.
        api("PUT", "/assistido", new JSONObject().put("titleId", "s1").put("episodeId", "s1e3").put("visto", true), token);
        DetailsActivity again = details("s1");
        assertTrue(texts(again), texts(again).contains("Assistir T2:E1"));
        assertTrue(texts(again), texts(again).contains("1. Nova margem"));
    }

    @Test
    public void filmTogglesMyListSharesAndOpensSimilarAndComments() throws Exception {
        String token = loggedInAs("ana@example.com");
        DetailsActivity details = details("f1");
        String shown = texts(details);
        assertTrue(shown, shown.contains("O Último Farol") && shown.contains("Disponível"));
        // A film has no episode section.
        assertFalse(shown, shown.contains("Episódios"));

        // The label changes before the server answers, and the wait below then checks the server's
        // copy.
        tapText(details, "+ Minha lista");
        assertTrue(texts(details).contains("✓ Minha lista"));
        // The id is matched with its quotes, so a longer id that starts with f1 would not count.
        waitUntil("the server lists the film", () -> myList(token).contains("\"f1\""));
        tapText(details, "✓ Minha lista");
        waitUntil("the server drops it", () -> !myList(token).contains("\"f1\""));

        tapText(details, "Compartilhar");
        // Sharing starts a chooser, and the text intent travels inside its EXTRA_INTENT.
        Intent share = nextIntent().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Assista O Último Farol na Braravio: https://share.example/titulo/f1", share.getStringExtra(Intent.EXTRA_TEXT));

        tapText(details, "Órbita Baixa");
        // A similar title opens another details screen, here for f5.
        assertEquals("f5", next(DetailsActivity.class).mediaId);

        tapText(details, "Comentários");
        Intent comments = nextIntent(CommentsActivity.class);
        assertEquals("f1", comments.getStringExtra("titulo"));
        assertEquals("O Último Farol", comments.getStringExtra("nome"));
    }

    @Test
    public void watchedToggleChangesTheServerAndFailuresPutTheStateBack() throws Exception {
        String token = loggedInAs("ana@example.com");
        DetailsActivity details = details("s1");
        // This is the watched toggle in the first row, episode s1e1.
        View toggle = ((ViewGroup) details.findViewById(R.id.details_episodes))
                .getChildAt(0).findViewById(R.id.episode_watched);
        toggle.performClick();
        waitUntil("the server marks s1e1 watched", () -> progress(token).contains("\"s1e1\""));
        toggle.performClick();
        waitUntil("the server unmarks it", () -> !progress(token).contains("\"s1e1\""));

        offline();
        toggle.performClick();
        // The toggle is selected at once and is only unselected after the failed request returns.
        assertTrue(toggle.isSelected());
        waitUntil("the failed watched flag is put back", () -> !toggle.isSelected());
        tapText(details, "+ Minha lista");
        // After the failure the My List label returns to its earlier text.
        waitUntil("the failed My List toggle is put back", () -> texts(details).contains("+ Minha lista"));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Não foi possível conectar."));
    }

    @Test
    public void reportsAProblemWithAReasonAndEpisode() throws Exception {
        loggedInAs("ana@example.com");
        DetailsActivity details = details("s1");
        tapText(details, "Reportar");
        waitUntil("the report dialog opens", () -> dialog() != null);
        AlertDialog report = lastDialog();
        // Sending before a problem type is chosen shows a toast and keeps the dialog open.
        report.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Escolha o tipo de problema.", ShadowToast.getTextOfLatestToast());
        assertTrue(report.isShowing());

        tapText(report.getWindow().getDecorView(), "Problema no áudio");
        // Spinner position 2 is sent as episode s1e2.
        spinner(report).setSelection(2);
        // The surrounding spaces are trimmed, so the message arrives as "sem som".
        editText(report).setText("  sem som  ");
        report.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil("the server has the report", () -> server.reports().size() == 1);
        JSONObject sent = server.reports().get(0);
        // The fields are joined as title/episode/reason/message, and audio is the reason that
        // Problema no áudio sends.
        assertEquals("s1/s1e2/audio/sem som", sent.getString("titleId") + "/" + sent.getString("episodeId") + "/"
                + sent.getString("motivo") + "/" + sent.getString("mensagem"));
        waitUntil("the thanks show", () -> ShadowToast.getTextOfLatestToast().startsWith("Obrigado"));
        assertFalse(report.isShowing());
    }

    @Test
    public void guestIsAskedToSignUpToReport() throws Exception {
        guest();
        DetailsActivity details = details("f1");
        tapText(details, "Reportar");
        // A guest gets a sign-up prompt instead of the report form, and no report reaches the
        // server.
        Dialog prompt = lastDialog();
        assertTrue(find(prompt.getWindow().getDecorView(), "Crie sua conta grátis (ou entre) para reportar problemas.") != null);
        assertTrue(server.reports().isEmpty());
    }

    @Test
    public void aFailedFirstLoadOffersRetry() throws Exception {
        loggedInAs("ana@example.com");
        // The server is made unreachable before the screen is built, so the very first load fails.
        offline();
        // The screen is built directly with an id extra, the way another screen would start it.
        DetailsActivity details = Robolectric.buildActivity(DetailsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DetailsActivity.class).putExtra("id", "f1")).setup().get();
        waitUntil("the error shows", () -> details.findViewById(R.id.retry).isShown());
        assertTrue(texts(details).contains("Não foi possível conectar."));
        server.useAsHosts();
        details.findViewById(R.id.retry).performClick();
        waitUntil("the retry loads the film", () -> texts(details).contains("O Último Farol"));
    }

    private String myList(String token) throws Exception {
        // Returns the whole response as text, so contains can test for a quoted id.
        return api("GET", "/minha-lista", null, token).toString();
    }

    private String progress(String token) throws Exception {
        // Returns the progress object of s1, in which watched episodes show up by id.
        return api("GET", "/titulos/s1", null, token).getJSONObject("progresso").toString();
    }

    /**
     * Returns the first Spinner found in the dialog's view tree.
     */
    private static Spinner spinner(Dialog dialog) {
        return (Spinner) findView(dialog.getWindow().getDecorView(), false, Spinner.class::isInstance);
    }

    private static EditText editText(Dialog dialog) {
        return (EditText) findView(dialog.getWindow().getDecorView(), false, EditText.class::isInstance);
    }
}
