/*
 * Tests the comments screen as it is opened from a title's details. It covers paging by sort order
 * and on scroll, posting comments and replies, the spoiler confirmation, likes, deleting,
 * reporting, recovery after failed requests and a guest's read-only view. Data is seeded and
 * checked through the comments API using each account's token, while the screen's own state
 * (comments, page, loading) is read directly. The row helper searches only the rows the
 * RecyclerView has laid out, whereas shows searches the whole loaded list.
 */
package com.braravio.app.details;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.braravio.app.R;
import com.braravio.app.ui.CommentsActivity;
import com.braravio.app.ui.DetailsActivity;

import app.callbacks.Comment;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

public class CommentsTest extends ScreenTest {
    @Test
    public void pagesLoadBySortAndOnScroll() throws Exception {
        String ana = loggedInAs("ana@example.com");
        String bia = signIn("bia@example.com");
        // Six comments by bia, each with two replies by ana, make 18 new entries; with the title's
        // 3 existing ones that gives the 21 in the header.
        for (int i = 1; i <= 6; i++) {
            String id = post(bia, "Comentário " + i, null);
            post(ana, "Resposta A" + i, id);
            post(ana, "Resposta B" + i, id);
            // The short pause keeps creation times distinct so the recent order is fixed, with
            // Comentário 6 as the newest.
            Thread.sleep(5);
        }
        // Takes the third comment on page 2 of the recent order and has bia like it before the
        // screen opens.
        String team = comments(ana, "recentes", 2).getJSONArray("comentarios").getJSONObject(2).getString("id");
        api("POST", "/comentarios/" + team + "/curtir", null, bia);

        CommentsActivity screen = open("s1");
        assertTrue(texts(screen).contains("Comentários (21) | Cidade Submersa"));
        assertEquals("A segunda temporada já está disponível. Boa maratona!", screen.comments.get(0).text);
        // The first page holds 14 of the 21 entries.
        assertEquals(14, screen.comments.size());
        RecyclerView list = screen.findViewById(R.id.comments_list);
        // Going offline before scrolling to the last row makes the request for page 2 fail.
        offline();
        list.scrollToPosition(13);
        shadowOf(Looper.getMainLooper()).idle();
        waitUntil("the failed second page is given back", () -> !screen.loading);
        // The page counter stays at 1 after the failure, so the same page is requested again
        // later.
        assertEquals(1, screen.page);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Não foi possível conectar."));
        server.useAsHosts();
        // Scrolling away and back gives the scroll listener a fresh change, so page 2 is requested
        // once more.
        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        list.scrollToPosition(13);
        shadowOf(Looper.getMainLooper()).idle();
        // The two pages together hold all 21 entries.
        waitUntil("the second page arrives", () -> screen.comments.size() == 21);
        assertEquals("O episódio 3 é o melhor até agora.", screen.comments.get(20).text);

        // Changing the sort starts over from that order's first page, which here holds 15 entries
        // with the newest first.
        tapText(screen, "Recentes");
        waitUntil("the recent first page loads", () -> !screen.loading);
        assertEquals("Comentário 6", screen.comments.get(0).text);
        assertEquals(15, screen.comments.size());
    }

    @Test
    public void postsACommentAndAReply() throws Exception {
        String ana = loggedInAs("ana@example.com");
        CommentsActivity screen = open("s1");
        type(screen, "Que série boa!");
        tapText(screen, "Enviar");
        waitUntil("the list shows the new comment", () -> shows(screen, "Que série boa!"));
        // The input box is emptied once the comment is sent.
        assertEquals("", ((EditText) screen.findViewById(R.id.comments_input)).getText().toString());

        // Replying from Rafa's row shows a banner naming the author being answered, and the banner
        // hides once the reply is sent.
        tapText(row(screen, "Rafa"), "Responder");
        assertTrue(texts(screen).contains("Respondendo a Rafa"));
        type(screen, "Concordo!");
        tapText(screen, "Enviar");
        waitUntil("the reply shows", () -> shows(screen, "Concordo!"));
        assertFalse(screen.findViewById(R.id.comments_reply_banner).isShown());
        // On the server the reply is listed under Rafa's comment, inside listaRespostas.
        JSONObject rafa = find(comments(ana, "curtidos", 1).getJSONArray("comentarios"), "O episódio 3 é o melhor até agora.");
        assertEquals("Concordo!", rafa.getJSONArray("listaRespostas").getJSONObject(0).getString("texto"));
        assertNotNull(find(comments(ana, "curtidos", 1).getJSONArray("comentarios"), "Que série boa!"));
    }

    @Test
    public void aSpoilerLookingTextIsConfirmedBeforeItIsPosted() throws Exception {
        String ana = loggedInAs("ana@example.com");
        // bia's comment is stored as a spoiler, so its row shows a cover until it is tapped.
        post(signIn("bia@example.com"), "O vilão morre no fim", null, true);
        CommentsActivity screen = open("s1");
        View covered = row(screen, "Contém spoiler. Toque para ver.");
        tapText(covered, "Contém spoiler. Toque para ver.");
        assertTrue(find(covered, "O vilão morre no fim").isShown());

        // The server treats this text as a possible spoiler, so sending it brings up a
        // confirmation first.
        type(screen, "No final o prefeito morre");
        tapText(screen, "Enviar");
        waitUntil("the server asks to confirm", () -> dialog() != null);
        assertNotNull(find(lastDialog().getWindow().getDecorView(), "Contém spoiler?"));
        // Confirming posts the comment with the spoiler flag set.
        lastDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil("the comment is posted", () -> shows(screen, "No final o prefeito morre"));
        assertTrue(find(comments(ana, "recentes", 1).getJSONArray("comentarios"), "No final o prefeito morre").getBoolean("spoiler"));

        type(screen, "Quem morreu?");
        tapText(screen, "Enviar");
        waitUntil("the server asks again", () -> lastDialog().isShowing());
        // Declining posts the text as it is, with spoiler false on the server.
        lastDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitUntil("it is posted as it is", () -> shows(screen, "Quem morreu?"));
        assertFalse(find(comments(ana, "recentes", 1).getJSONArray("comentarios"), "Quem morreu?").getBoolean("spoiler"));
    }

    @Test
    public void likesDeletesItsOwnAndReportsAnother() throws Exception {
        String ana = loggedInAs("ana@example.com");
        post(ana, "Vou apagar isto", null);
        CommentsActivity screen = open("s1");

        View rafa = row(screen, "Rafa");
        // The row's divider view acts as its like control.
        rafa.findViewById(R.id.divider).performClick();
        // reserved marks a like that is still waiting for the server, and once it clears the like
        // has been saved.
        waitUntil("the like is saved", () -> !screen.comments.get(index(screen, "Rafa")).reserved);
        JSONObject saved = find(comments(ana, "recentes", 1).getJSONArray("comentarios"), "O episódio 3 é o melhor até agora.");
        assertEquals(1, saved.getInt("curtidas"));
        // The row's count view shows the new like.
        assertEquals("1", ((TextView) row(screen, "Rafa").findViewById(R.id.listedTitle)).getText().toString());

        // ⋮ opens the row's popup menu, and Apagar asks for confirmation with a warning that the
        // replies go too.
        tapText(row(screen, "Vou apagar isto"), "⋮");
        menu("Apagar");
        assertNotNull(find(lastDialog().getWindow().getDecorView(), "As respostas a ele também somem."));
        lastDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil("the comment leaves the list", () -> !shows(screen, "Vou apagar isto"));
        assertTrue(find(comments(ana, "recentes", 1).getJSONArray("comentarios"), "Vou apagar isto") == null);

        tapText(row(screen, "Rafa"), "⋮");
        menu("Denunciar");
        // Item 1 of the list of report reasons is sent as motivo "ofensivo".
        lastDialog().getListView().performItemClick(null, 1, 1);
        waitUntil("the server has the report", () -> server.commentReports().size() == 1);
        assertEquals("ofensivo", server.commentReports().get(0).getString("motivo"));
        waitUntil("the thanks show", () -> "Obrigado! Vamos analisar.".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aFailedLikeIsPutBackAndAFailedFirstPageOffersRetry() throws Exception {
        loggedInAs("ana@example.com");
        CommentsActivity screen = open("s1");
        offline();
        Comment rafa = screen.comments.get(index(screen, "Rafa"));
        row(screen, "Rafa").findViewById(R.id.divider).performClick();
        // The like shows at once, before the request fails.
        assertTrue(rafa.liked);
        waitUntil("the like is put back", () -> !rafa.reserved);
        // After the failure, both the like and the count go back to their earlier values.
        assertFalse(rafa.liked);
        assertEquals(0, rafa.likes);

        // With the server still unreachable, the new sort's first page fails and the retry button
        // shows.
        tapText(screen, "Recentes");
        waitUntil("the error offers retry", () -> screen.findViewById(R.id.retry).isShown());
        server.useAsHosts();
        screen.findViewById(R.id.retry).performClick();
        waitUntil("the first page loads", () -> shows(screen, "O episódio 3 é o melhor até agora."));
        // After the retry, the header counts the title's 3 comments.
        assertEquals("Comentários (3)", ((TextView) screen.findViewById(R.id.comments_title)).getText().toString());
    }

    @Test
    public void aGuestReadsButIsToldToSignUpToTakePart() throws Exception {
        guest();
        CommentsActivity screen = open("s1");
        assertTrue(texts(screen).contains("Crie sua conta grátis (ou entre) para comentar."));
        assertFalse(screen.findViewById(R.id.buttonLoadMore).isShown());
        assertNull(find(row(screen, "Rafa"), "Responder"));
        // A guest's like is refused with a sign-up toast.
        row(screen, "Rafa").findViewById(R.id.divider).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Crie sua conta grátis (ou entre) para curtir.", ShadowToast.getTextOfLatestToast());
        // Reporting tells the guest to sign in.
        tapText(row(screen, "Rafa"), "⋮");
        assertEquals("Entre na sua conta para denunciar comentários.", ShadowToast.getTextOfLatestToast());
    }

    /** Opens the comments from the title's details, as a user does. */
    private CommentsActivity open(String titleId) {
        DetailsActivity details = details(titleId);
        tapText(details, "Comentários");
        CommentsActivity screen = next(CommentsActivity.class);
        // Waiting for the first page lets callers read screen.comments as soon as this returns.
        waitUntil("the first page loads", () -> !screen.loading);
        return screen;
    }

    private static void type(CommentsActivity screen, String text) {
        ((EditText) screen.findViewById(R.id.comments_input)).setText(text);
    }

    /** The shown row of the comment whose author or text is this. */
    private static View row(CommentsActivity screen, String text) {
        // Only laid-out children are searched, so for a row scrolled off the small test screen the
        // AssertionError below is thrown.
        RecyclerView list = screen.findViewById(R.id.comments_list);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (find(list.getChildAt(i), text) != null) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    /**
     * Returns the position of the first loaded comment by this author, or -1 when no author
     * matches.
     */
    private static int index(CommentsActivity screen, String author) {
        for (int i = 0; i < screen.comments.size(); i++) {
            if (screen.comments.get(i).author.equals(author)) {
                return i;
            }
        }
        return -1;
    }

    private static void menu(String item) {
        // The popup is taken from Robolectric's record of the latest one, its click listener is
        // called directly, and the main looper is then idled so the handler's work runs.
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        Menu menu = popup.getMenu();
        for (int i = 0; i < menu.size(); i++) {
            if (item.contentEquals(menu.getItem(i).getTitle())) {
                shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(menu.getItem(i));
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // Fails when the latest popup has no item with this title.
        throw new AssertionError("no menu item " + item);
    }

    /** The list holds a comment with this text (rows below the small test screen are not laid out). */
    private static boolean shows(CommentsActivity screen, String text) {
        for (Comment comment : screen.comments) {
            if (comment.text.equals(text)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the first comment in a server page whose texto equals the text, or null; replies
     * nested under a comment are not searched.
     */
    private static JSONObject find(JSONArray comments, String text) throws Exception {
        for (int i = 0; i < comments.length(); i++) {
            if (comments.getJSONObject(i).getString("texto").equals(text)) {
                return comments.getJSONObject(i);
            }
        }
        return null;
    }

    /**
     * Pages start at 1 in these calls, and sort is the server's order name, such as recentes or
     * curtidos.
     */
    private JSONObject comments(String token, String sort, int page) throws Exception {
        return api("GET", "/comentarios?titulo=s1&ordem=" + sort + "&pagina=" + page, null, token);
    }

    private String post(String token, String text, String replyTo) throws Exception {
        return post(token, text, replyTo, false);
    }

    /**
     * Posts through the API and returns the new comment's id; respostaA is sent only for a reply
     * and makes the comment a reply to that id.
     */
    private String post(String token, String text, String replyTo, boolean spoiler) throws Exception {
        JSONObject body = new JSONObject().put("titulo", "s1").put("texto", text).put("spoiler", spoiler);
        if (replyTo != null) {
            body.put("respostaA", replyTo);
        }
        return api("POST", "/comentarios", body, token).getJSONObject("comentario").getString("id");
    }
}
