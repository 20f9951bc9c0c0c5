package com.braravio.app.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.braravio.app.AppTest;
import com.braravio.app.R;
import com.braravio.app.ui.AccountActivity;
import com.braravio.app.ui.AvatarsActivity;
import com.braravio.app.ui.HistoryActivity;
import com.braravio.app.ui.LoginActivity;
import com.braravio.app.ui.MyListActivity;
import com.braravio.app.ui.ProfilesActivity;
import com.google.android.gms.internal.ads.xc;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textfield.TextInputLayout;

import app.support.AdManager;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Job 17: the Account screen (nav Account) against the stand-in server, a row at a time. */
public class AccountTest extends AppTest {
    /**
     * Session token of the account the screen is logged in with; conta() asks the server with it.
     */
    private String token;

    /** A Google account logged in, its Account screen open with the server's summary shown. */
    private AccountActivity open() throws Exception {
        // setup() takes the activity to resumed, but the summary arrives from the server later, so
        // waiting for "Conta Google" keeps later taps from hitting rows that are not there yet.
        token = loggedInAs("ana@example.com");
        AccountActivity account = Robolectric.buildActivity(AccountActivity.class).setup().get();
        waitUntil("the account summary loads", () -> texts(account).contains("Conta Google"));
        return account;
    }

    /**
     * The button is picked by its DialogInterface constant; idling afterwards lets the click
     * handler, and anything it posts, run before the caller asserts.
     */
    private static void press(int button) {
        lastDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void choose(int item) {
        // Position and id get the same value and no view is passed; the idle lets the list's
        // listener open the next dialog or save the choice.
        lastDialog().getListView().performItemClick(null, item, item);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types into the input dialog and confirms. */
    private static void enter(String text) {
        ((EditText) lastDialog().findViewById(R.id.dialog_field)).setText(text);
        // Whether the dialog then closes depends on validation: in changesTheName " A " is refused
        // with the dialog still showing, while "Ana Maria" closes it.
        press(DialogInterface.BUTTON_POSITIVE);
    }

    private static CharSequence fieldError() {
        // Read from the layout around the field, so it stays null until the screen's check or the
        // server's answer sets an error; tests wait on it becoming non-null.
        return ((TextInputLayout) lastDialog().findViewById(R.id.dialog_field_layout)).getError();
    }

    private JSONObject conta() throws Exception {
        // After a logout or deletion the answer carries "erro" with "nao_autenticado" instead of
        // the account.
        return api("GET", "/conta", null, token);
    }

    @Test
    public void summaryShowsTheServersData() throws Exception {
        // A second session of the same account changes the server before the screen opens: two My
        // List items, one title marked watched and a new name. That is why the counts expected are
        // 2 and 1.
        String other = signIn("ana@example.com");
        api("PUT", "/minha-lista/f1", null, other);
        api("PUT", "/minha-lista/f2", null, other);
        api("PUT", "/assistido", new JSONObject().put("titleId", "f3").put("visto", true), other);
        api("POST", "/eu", new JSONObject().put("nome", "Ana Souza"), other);
        AccountActivity account = open();
        String shown = texts(account);
        // The initials come from the name: "Ana Souza" gives "AS", as "Ana Maria" gives "AM" in
        // changesTheName.
        assertTrue(shown, shown.startsWith("AS | Ana Souza | ana@example.com | GOOGLE"));
        assertEquals("2", ((TextView) account.findViewById(R.id.account_stats_mylist_count)).getText().toString());
        assertEquals("1", ((TextView) account.findViewById(R.id.account_stats_watched_count)).getText().toString());
        assertTrue(shown, shown.contains("Histórico | 1 título assistido"));
        assertTrue(shown, shown.contains("Conta Google"));
        // The name from the server is also kept in the app's prefs under "name".
        assertEquals("Ana Souza", prefs().getString("name", null));
    }

    @Test
    public void guestSeesTheGuestAccount() throws Exception {
        String guest = guest();
        AccountActivity account = Robolectric.buildActivity(AccountActivity.class).setup().get();
        waitUntil("the guest summary loads", () -> texts(account).contains("Navegando sem cadastro"));
        String shown = texts(account);
        assertTrue(shown, shown.startsWith("C | Convidado | Navegando sem cadastro | CONVIDADO"));
        assertFalse(shown, shown.contains("Excluir conta") || shown.contains("Conectar uma TV") || shown.contains("Histórico"));
        account.findViewById(R.id.account_guest_login).performClick();
        // The guest's login button starts Login with "upgrade" set; the default of false makes a
        // missing extra fail.
        Intent login = startedNow(LoginActivity.class);
        assertTrue(login.getBooleanExtra("upgrade", false));
        tapRow(account, "Sair do modo convidado");
        press(DialogInterface.BUTTON_POSITIVE);
        next(LoginActivity.class);
        // Leaving guest mode ends the guest's session on the server too, so its token is refused.
        assertEquals("nao_autenticado", api("GET", "/conta", null, guest).getString("erro"));
    }

    @Test
    public void changesTheName() throws Exception {
        AccountActivity account = open();
        tapRow(account, "Nome");
        assertEquals("ana", ((EditText) lastDialog().findViewById(R.id.dialog_field)).getText().toString());
        enter(" A ");
        // " A " has a single letter, so the dialog stays open with this error and nothing reaches
        // the server.
        assertEquals("Pelo menos 2 letras.", fieldError());
        assertTrue(lastDialog().isShowing());
        enter("Ana Maria");
        assertFalse(lastDialog().isShowing());
        waitUntil("the name is saved", () -> "Nome atualizado.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Ana Maria", conta().getJSONObject("usuario").getString("nome"));
        assertTrue(texts(account), texts(account).startsWith("AM | Ana Maria"));
    }

    @Test
    public void avatarPickIsSavedAsTheAccountsAvatar() throws Exception {
        AccountActivity account = open();
        tapRow(account, "Avatar");
        Intent picker = shadowOf(account).getNextStartedActivityForResult().intent;
        assertEquals(AvatarsActivity.class.getName(), picker.getComponent().getClassName());
        // The default of true makes a missing "infantil" extra fail, so the picker must be told
        // explicitly it is not for a kids' profile.
        assertFalse(picker.getBooleanExtra("infantil", true));
        AvatarsActivity avatars = Robolectric.buildActivity(AvatarsActivity.class, picker).setup().get();
        RecyclerView grid = avatars.findViewById(R.id.avatars_grid);
        // More than two items are needed because position 0 is a category name and the click below
        // uses position 2.
        waitUntil("the avatars load", () -> grid.getAdapter().getItemCount() > 2);
        // Measuring and laying out binds the visible view holders; without it
        // findViewHolderForAdapterPosition finds none.
        grid.measure(1080, 1920);
        grid.layout(0, 0, 1080, 1920);
        // Position 0 is the first category's name, then its avatars.
        grid.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.avatar_item).performClick();
        assertTrue(avatars.isFinishing());
        // The two activities are built separately, so the picker's result is handed back to the
        // Account screen by hand.
        shadowOf(account).receiveResult(picker, shadowOf(avatars).getResultCode(), shadowOf(avatars).getResultIntent());
        waitUntil("the avatar is saved", () -> "a2".equals(conta().optJSONObject("conta").optString("avatarId")));
    }

    @Test
    public void connectsATvByItsCode() throws Exception {
        // The TV asks for a code with no token, as a device not yet in any account; the answer has
        // the code and an id to poll with.
        JSONObject tv = api("POST", "/auth/tv/codigo",
                new JSONObject().put("aparelho", new JSONObject().put("nome", "TV da sala").put("instalacao", "tv-1")), null);
        String code = tv.getString("codigo");
        AccountActivity account = open();
        tapRow(account, "Conectar uma TV");
        enter("AB-12");
        assertEquals("O código tem 6 letras/números.", fieldError());
        // Any six characters other than the real code must be refused; if the real code happens to
        // be ZZZ999, YYY999 is used instead.
        enter("ZZZ999".equals(code) ? "YYY999" : "ZZZ999");
        waitUntil("the server refuses the code", () -> fieldError() != null);
        assertEquals("Código não encontrado. Confira o código que aparece na TV.", fieldError());
        // Typed as the TV shows it, in lower case with a dash.
        enter(code.substring(0, 3).toLowerCase() + "-" + code.substring(3).toLowerCase());
        waitUntil("the TV is connected", () -> {
            TextView message = lastDialog().findViewById(android.R.id.message);
            return message != null && message.getText().toString().startsWith("Pronto!");
        });
        // Polling by the TV's id shows the pairing took: status "conectado" and a token the server
        // maps to ana's account.
        JSONObject poll = api("POST", "/auth/tv/status", new JSONObject().put("id", tv.getString("id")), null);
        assertEquals("conectado", poll.getString("status"));
        assertEquals("ana@example.com", api("GET", "/conta", null, poll.getString("token")).getJSONObject("usuario").getString("email"));
    }

    @Test
    public void listsDevicesDisconnectsOneThenAllOthers() throws Exception {
        AccountActivity account = open();
        // Three sessions of one account: this screen's, a phone's and a TV's, each registered as a
        // device.
        String phone = signIn("ana@example.com");
        api("POST", "/aparelho", new JSONObject().put("tipo", "celular").put("nome", "Moto G").put("instalacao", "m1"), phone);
        String tv = signIn("ana@example.com");
        api("POST", "/aparelho", new JSONObject().put("tipo", "tv").put("nome", "TV da sala").put("instalacao", "t1"), tv);
        // Waiting until this device is registered fixes the list at three entries, with this one
        // first.
        waitUntil("this device is registered",
                () -> api("GET", "/aparelhos", null, token).toString().contains("\"esteAparelho\":true"));
        tapRow(account, "Aparelhos conectados");
        waitUntil("the devices list shows", () -> dialog() != null && lastDialog().getListView() != null);
        assertEquals("📱 Robolectric (este aparelho)", lastDialog().getListView().getAdapter().getItem(0));
        assertEquals("📱 Moto G · usado hoje", lastDialog().getListView().getAdapter().getItem(1));
        assertEquals("📺 TV da sala · usado hoje", lastDialog().getListView().getAdapter().getItem(2));
        AlertDialog list = lastDialog();
        choose(0);
        // Picking this device leaves the same dialog in front: it can't disconnect itself.
        assertEquals("this device can't be picked", list, lastDialog());
        choose(1);
        assertEquals("Esse aparelho sai da sua conta. Para usar de novo, é só conectar outra vez.",
                ((TextView) lastDialog().findViewById(android.R.id.message)).getText().toString());
        press(DialogInterface.BUTTON_POSITIVE);
        waitUntil("Moto G is disconnected", () -> "“Moto G” foi desconectado.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("nao_autenticado", api("GET", "/conta", null, phone).getString("erro"));
        tapRow(account, "Aparelhos conectados");
        // Comparing against the old dialog makes sure the freshly loaded list is read; it now
        // holds this device and the TV.
        waitUntil("the list shows again", () -> lastDialog() != list && lastDialog().getListView() != null);
        assertEquals(2, lastDialog().getListView().getAdapter().getCount());
        // Confirming the list dialog disconnects every other device, which leaves just this one on
        // the server.
        press(DialogInterface.BUTTON_POSITIVE);
        waitUntil("the others are disconnected",
                () -> "Os outros aparelhos foram desconectados.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("nao_autenticado", api("GET", "/conta", null, tv).getString("erro"));
        assertEquals(1, api("GET", "/aparelhos", null, token).getJSONArray("aparelhos").length());
    }

    @Test
    public void autoplayAndPreferredAudioAreSaved() throws Exception {
        AccountActivity account = open();
        tapRow(account, "Próximo episódio sozinho");
        // The default of true makes a missing key fail, so the tap must have written false.
        assertFalse(prefs().getBoolean("autoplay_next", true));
        assertFalse(((SwitchMaterial) settingsRow(account, "Próximo").findViewById(R.id.row_switch)).isChecked());
        tapRow(account, "Áudio preferido");
        choose(1);
        // Item 1 is stored as "SUBTITLED" and shown as "Legendado"; reopening the dialog shows it
        // checked, so the choice is read back.
        assertEquals("SUBTITLED", prefs().getString("preferred_audio", null));
        assertEquals("Legendado", ((TextView) settingsRow(account, "Áudio").findViewById(R.id.row_value)).getText());
        tapRow(account, "Áudio preferido");
        assertEquals(1, lastDialog().getListView().getCheckedItemPosition());
    }

    /** On a TV the remote moves down from "Minha lista" to the autoplay row and its centre key flips it. */
    @Test
    @Config(qualifiers = "television")
    public void aTvRemoteReachesAndFlipsTheAutoplayRow() throws Exception {
        AccountActivity account = open();
        View autoplay = settingsRow(account, "Próximo episódio sozinho");
        View myList = settingsRow(account, "Minha lista");
        assertTrue(myList.requestFocus());
        assertEquals(autoplay, myList.focusSearch(View.FOCUS_DOWN));
        assertTrue(autoplay.requestFocus());
        // Down and up together make one full key press, as a remote sends it; the idle then lets
        // the flip reach prefs.
        autoplay.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        autoplay.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(prefs().getBoolean("autoplay_next", true));
        assertFalse(((SwitchMaterial) autoplay.findViewById(R.id.row_switch)).isChecked());
    }

    @Test
    public void rewardedAdGivesAdFreeHours() throws Exception {
        token = loggedInAs("ana@example.com");
        // The ads config as the start stores it from GET /status.
        prefs().edit().putString("ads_config", api("GET", "/status", null, null).getJSONObject("anuncios").toString()).apply();
        AdManager.loadAds(RuntimeEnvironment.getApplication());
        // The controller is kept so the screen can be paused and resumed after the ad fills.
        ActivityController<AccountActivity> screen = Robolectric.buildActivity(AccountActivity.class).setup();
        AccountActivity account = screen.get();
        waitUntil("the account summary loads", () -> texts(account).contains("Conta Google"));
        assertFalse("no ad filled, no offer", texts(account).contains("sem anúncios"));
        // An ad fills later (the next load); the offer shows when the screen comes back.
        xc.fill = true;
        AdManager.loadAds(RuntimeEnvironment.getApplication());
        // Pausing and resuming stands in for the screen coming back, when it checks again for a
        // filled ad.
        screen.pause().resume();
        waitUntil("the offer shows", () -> texts(account).contains("Ficar 2 horas sem anúncios"));
        tapRow(account, "Ficar 2 horas sem anúncios");
        assertEquals("Pronto! 2 horas sem anúncios.", ShadowToast.getTextOfLatestToast());
        assertTrue(AdManager.isAdFree());
        long left = prefs().getLong("ad_free_until", 0) - System.currentTimeMillis();
        // Two hours is 7,200,000 ms; the lower bound of 7,190,000 allows ten seconds between the
        // tap and this check.
        assertTrue(left > 7_190_000L && left <= 7_200_000L);
        assertTrue(texts(account), texts(account).contains("Sem anúncios | Até as "));
    }

    @Test
    public void rowsOpenTheirScreens() throws Exception {
        AccountActivity account = open();
        // Each row starts its screen, and next() takes the started screens in the order tapped.
        tapRow(account, "Histórico");
        next(HistoryActivity.class);
        tapRow(account, "Minha lista");
        next(MyListActivity.class);
        tapRow(account, "Perfil: ana");
        next(ProfilesActivity.class);
    }

    @Test
    public void sessionEndedElsewhereReturnsToLogin() throws Exception {
        AccountActivity account = open();
        // Another session of the account removes all other devices, ending this screen's session;
        // reloading the status then lands on Login.
        api("DELETE", "/aparelhos", null, signIn("ana@example.com"));
        account.loadAccountStatus();
        next(LoginActivity.class);
    }

    @Test
    public void logOutReturnsToLogin() throws Exception {
        AccountActivity account = open();
        tapRow(account, "Sair da conta");
        press(DialogInterface.BUTTON_POSITIVE);
        LoginActivity login = next(LoginActivity.class);
        // Only these two flags are compared, so other flags on the intent don't fail the check.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK,
                login.getIntent().getFlags() & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        assertNull(prefs().getString("token", null));
        assertEquals("nao_autenticado", conta().getString("erro"));
    }

    @Test
    public void logOutWithoutTheServerStillLeaves() throws Exception {
        AccountActivity account = open();
        // With the server down the logout request can't succeed, yet the local token is still
        // cleared and Login opens.
        server.stop();
        tapRow(account, "Sair da conta");
        press(DialogInterface.BUTTON_POSITIVE);
        next(LoginActivity.class);
        assertNull(prefs().getString("token", null));
    }

    @Test
    public void deletesTheAccount() throws Exception {
        AccountActivity account = open();
        tapRow(account, "Excluir conta");
        enter("  ");
        // A blank entry is refused on the screen; a wrong word such as "apagar" is refused by the
        // server with a different message, and only "EXCLUIR" deletes.
        assertEquals("Digite EXCLUIR.", fieldError());
        enter("apagar");
        waitUntil("the server refuses", () -> fieldError() != null);
        assertEquals("Digite EXCLUIR para confirmar.", fieldError());
        assertTrue(lastDialog().isShowing());
        enter("EXCLUIR");
        next(LoginActivity.class);
        // The account is gone on the server and on the device: the dialog closes, the token is
        // cleared and the old session is refused.
        assertFalse(lastDialog().isShowing());
        assertNull(prefs().getString("token", null));
        assertEquals("nao_autenticado", conta().getString("erro"));
    }
}
