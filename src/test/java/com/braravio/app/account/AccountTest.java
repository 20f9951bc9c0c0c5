package com.braravio.app.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.braravio.app.AppTest;
import com.braravio.app.MovixApp;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 17: the Account screen (nav Account) against the stand-in server, a row at a time. */
public class AccountTest extends AppTest {
    private String token;

    /** A Google account logged in, its Account screen open with the server's summary shown. */
    private AccountActivity open() throws Exception {
        token = loggedInAs("ana@example.com");
        AccountActivity account = Robolectric.buildActivity(AccountActivity.class).setup().get();
        waitUntil("the account summary loads", () -> texts(account).contains("Conta Google"));
        return account;
    }

    /** Taps the settings row whose title starts with the text. */
    static void tap(Activity activity, String title) {
        View row = row(activity.getWindow().getDecorView(), title);
        assertNotNull("no row " + title + " in " + texts(activity), row);
        row.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static View row(View view, String title) {
        TextView text = view.findViewById(R.id.row_title);
        if (text != null && text.getParent().getParent() == view && text.getText().toString().startsWith(title)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = row(((ViewGroup) view).getChildAt(i), title);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void press(int button) {
        dialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void choose(int item) {
        dialog().getListView().performItemClick(null, item, item);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types into the input dialog and confirms. */
    private static void enter(String text) {
        ((EditText) dialog().findViewById(R.id.dialog_field)).setText(text);
        press(DialogInterface.BUTTON_POSITIVE);
    }

    private static CharSequence fieldError() {
        return ((TextInputLayout) dialog().findViewById(R.id.dialog_field_layout)).getError();
    }

    private JSONObject conta() {
        return call("GET", "/conta");
    }

    private JSONObject call(String method, String path) {
        try {
            return api(method, path, null, token);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static SharedPreferences prefs() {
        return MovixApp.instance.container.prefs;
    }

    @Test
    public void summaryShowsTheServersData() throws Exception {
        String other = signIn("ana@example.com");
        api("PUT", "/minha-lista/f1", null, other);
        api("PUT", "/minha-lista/f2", null, other);
        api("PUT", "/assistido", new JSONObject().put("titleId", "f3").put("visto", true), other);
        api("POST", "/eu", new JSONObject().put("nome", "Ana Souza"), other);
        AccountActivity account = open();
        String shown = texts(account);
        assertTrue(shown, shown.startsWith("AS | Ana Souza | ana@example.com | GOOGLE"));
        assertEquals("2", ((TextView) account.findViewById(R.id.account_stats_mylist_count)).getText().toString());
        assertEquals("1", ((TextView) account.findViewById(R.id.account_stats_watched_count)).getText().toString());
        assertTrue(shown, shown.contains("Histórico | 1 título assistido"));
        assertTrue(shown, shown.contains("Conta Google"));
        assertEquals("Ana Souza", prefs().getString("name", null));
    }

    @Test
    public void guestSeesTheGuestAccount() throws Exception {
        JSONObject guest = api("POST", "/auth/convidado", new JSONObject(), null);
        prefs().edit().putString("token", guest.getString("token")).putBoolean("guest", true).apply();
        AccountActivity account = Robolectric.buildActivity(AccountActivity.class).setup().get();
        waitUntil("the guest summary loads", () -> texts(account).contains("Navegando sem cadastro"));
        String shown = texts(account);
        assertTrue(shown, shown.startsWith("C | Convidado | Navegando sem cadastro | CONVIDADO"));
        assertFalse(shown, shown.contains("Excluir conta") || shown.contains("Conectar uma TV") || shown.contains("Histórico"));
        account.findViewById(R.id.account_guest_login).performClick();
        Intent login = shadowOf(account).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(login.getBooleanExtra("upgrade", false));
        tap(account, "Sair do modo convidado");
        press(DialogInterface.BUTTON_POSITIVE);
        next(LoginActivity.class);
        assertEquals("nao_autenticado", api("GET", "/conta", null, guest.getString("token")).getString("erro"));
    }

    @Test
    public void changesTheName() throws Exception {
        AccountActivity account = open();
        tap(account, "Nome");
        assertEquals("ana", ((EditText) dialog().findViewById(R.id.dialog_field)).getText().toString());
        enter(" A ");
        assertEquals("Pelo menos 2 letras.", fieldError());
        assertTrue(dialog().isShowing());
        enter("Ana Maria");
        assertFalse(dialog().isShowing());
        waitUntil("the name is saved", () -> "Nome atualizado.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Ana Maria", conta().getJSONObject("usuario").getString("nome"));
        assertTrue(texts(account), texts(account).startsWith("AM | Ana Maria"));
    }

    @Test
    public void avatarPickIsSavedAsTheAccountsAvatar() throws Exception {
        AccountActivity account = open();
        tap(account, "Avatar");
        Intent picker = shadowOf(account).getNextStartedActivityForResult().intent;
        assertEquals(AvatarsActivity.class.getName(), picker.getComponent().getClassName());
        assertFalse(picker.getBooleanExtra("infantil", true));
        AvatarsActivity avatars = Robolectric.buildActivity(AvatarsActivity.class, picker).setup().get();
        RecyclerView grid = avatars.findViewById(R.id.avatars_grid);
        waitUntil("the avatars load", () -> grid.getAdapter().getItemCount() > 2);
        grid.measure(1080, 1920);
        grid.layout(0, 0, 1080, 1920);
        // Position 0 is the first category's name, then its avatars.
        grid.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.avatar_item).performClick();
        assertTrue(avatars.isFinishing());
        shadowOf(account).receiveResult(picker, shadowOf(avatars).getResultCode(), shadowOf(avatars).getResultIntent());
        waitUntil("the avatar is saved", () -> "a2".equals(conta().optJSONObject("conta").optString("avatarId")));
    }

    @Test
    public void connectsATvByItsCode() throws Exception {
        JSONObject tv = api("POST", "/auth/tv/codigo",
                new JSONObject().put("aparelho", new JSONObject().put("nome", "TV da sala").put("instalacao", "tv-1")), null);
        String code = tv.getString("codigo");
        AccountActivity account = open();
        tap(account, "Conectar uma TV");
        enter("AB-12");
        assertEquals("O código tem 6 letras/números.", fieldError());
        enter("ZZZ999".equals(code) ? "YYY999" : "ZZZ999");
        waitUntil("the server refuses the code", () -> fieldError() != null);
        assertEquals("Código não encontrado. Confira o código que aparece na TV.", fieldError());
        // Typed as the TV shows it, in lower case with a dash.
        enter(code.substring(0, 3).toLowerCase() + "-" + code.substring(3).toLowerCase());
        waitUntil("the TV is connected", () -> {
            TextView message = dialog().findViewById(android.R.id.message);
            return message != null && message.getText().toString().startsWith("Pronto!");
        });
        JSONObject poll = api("POST", "/auth/tv/status", new JSONObject().put("id", tv.getString("id")), null);
        assertEquals("conectado", poll.getString("status"));
        assertEquals("ana@example.com", api("GET", "/conta", null, poll.getString("token")).getJSONObject("usuario").getString("email"));
    }

    @Test
    public void listsDevicesDisconnectsOneThenAllOthers() throws Exception {
        AccountActivity account = open();
        String phone = signIn("ana@example.com");
        api("POST", "/aparelho", new JSONObject().put("tipo", "celular").put("nome", "Moto G").put("instalacao", "m1"), phone);
        String tv = signIn("ana@example.com");
        api("POST", "/aparelho", new JSONObject().put("tipo", "tv").put("nome", "TV da sala").put("instalacao", "t1"), tv);
        waitUntil("this device is registered", () -> call("GET", "/aparelhos").toString().contains("\"esteAparelho\":true"));
        tap(account, "Aparelhos conectados");
        waitUntil("the devices list shows", () -> dialog() != null && dialog().getListView() != null);
        assertEquals("📱 Robolectric (este aparelho)", dialog().getListView().getAdapter().getItem(0));
        assertEquals("📱 Moto G · usado hoje", dialog().getListView().getAdapter().getItem(1));
        assertEquals("📺 TV da sala · usado hoje", dialog().getListView().getAdapter().getItem(2));
        AlertDialog list = dialog();
        choose(0);
        assertEquals("this device can't be picked", list, dialog());
        choose(1);
        assertEquals("Esse aparelho sai da sua conta. Para usar de novo, é só conectar outra vez.",
                ((TextView) dialog().findViewById(android.R.id.message)).getText().toString());
        press(DialogInterface.BUTTON_POSITIVE);
        waitUntil("Moto G is disconnected", () -> "“Moto G” foi desconectado.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("nao_autenticado", api("GET", "/conta", null, phone).getString("erro"));
        tap(account, "Aparelhos conectados");
        waitUntil("the list shows again", () -> dialog() != list && dialog().getListView() != null);
        assertEquals(2, dialog().getListView().getAdapter().getCount());
        press(DialogInterface.BUTTON_POSITIVE);
        waitUntil("the others are disconnected",
                () -> "Os outros aparelhos foram desconectados.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("nao_autenticado", api("GET", "/conta", null, tv).getString("erro"));
        assertEquals(1, call("GET", "/aparelhos").getJSONArray("aparelhos").length());
    }

    @Test
    public void autoplayAndPreferredAudioAreSaved() throws Exception {
        AccountActivity account = open();
        tap(account, "Próximo episódio sozinho");
        assertFalse(prefs().getBoolean("autoplay_next", true));
        assertFalse(((SwitchMaterial) row(account.getWindow().getDecorView(), "Próximo").findViewById(R.id.row_switch)).isChecked());
        tap(account, "Áudio preferido");
        choose(1);
        assertEquals("SUBTITLED", prefs().getString("preferred_audio", null));
        assertEquals("Legendado", ((TextView) row(account.getWindow().getDecorView(), "Áudio").findViewById(R.id.row_value)).getText());
        tap(account, "Áudio preferido");
        assertEquals(1, dialog().getListView().getCheckedItemPosition());
    }

    @Test
    public void rewardedAdGivesAdFreeHours() throws Exception {
        token = loggedInAs("ana@example.com");
        // The ads config as the start stores it from GET /status.
        prefs().edit().putString("ads_config", api("GET", "/status", null, null).getJSONObject("anuncios").toString()).apply();
        AdManager.loadAds(RuntimeEnvironment.getApplication());
        ActivityController<AccountActivity> screen = Robolectric.buildActivity(AccountActivity.class).setup();
        AccountActivity account = screen.get();
        waitUntil("the account summary loads", () -> texts(account).contains("Conta Google"));
        assertFalse("no ad filled, no offer", texts(account).contains("sem anúncios"));
        // An ad fills later (the next load); the offer shows when the screen comes back.
        xc.fill = true;
        AdManager.loadAds(RuntimeEnvironment.getApplication());
        screen.pause().resume();
        waitUntil("the offer shows", () -> texts(account).contains("Ficar 2 horas sem anúncios"));
        tap(account, "Ficar 2 horas sem anúncios");
        assertEquals("Pronto! 2 horas sem anúncios.", ShadowToast.getTextOfLatestToast());
        assertTrue(AdManager.isAdFree());
        long left = prefs().getLong("ad_free_until", 0) - System.currentTimeMillis();
        assertTrue(left > 7_190_000L && left <= 7_200_000L);
        assertTrue(texts(account), texts(account).contains("Sem anúncios | Até as "));
    }

    @Test
    public void rowsOpenTheirScreens() throws Exception {
        AccountActivity account = open();
        tap(account, "Histórico");
        next(HistoryActivity.class);
        tap(account, "Minha lista");
        next(MyListActivity.class);
        tap(account, "Perfil: ana");
        next(ProfilesActivity.class);
    }

    @Test
    public void sessionEndedElsewhereReturnsToLogin() throws Exception {
        AccountActivity account = open();
        api("DELETE", "/aparelhos", null, signIn("ana@example.com"));
        account.loadAccountStatus();
        next(LoginActivity.class);
    }

    @Test
    public void logOutReturnsToLogin() throws Exception {
        AccountActivity account = open();
        tap(account, "Sair da conta");
        press(DialogInterface.BUTTON_POSITIVE);
        LoginActivity login = next(LoginActivity.class);
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK,
                login.getIntent().getFlags() & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        assertNull(prefs().getString("token", null));
        assertEquals("nao_autenticado", conta().getString("erro"));
    }

    @Test
    public void logOutWithoutTheServerStillLeaves() throws Exception {
        AccountActivity account = open();
        server.stop();
        tap(account, "Sair da conta");
        press(DialogInterface.BUTTON_POSITIVE);
        next(LoginActivity.class);
        assertNull(prefs().getString("token", null));
    }

    @Test
    public void deletesTheAccount() throws Exception {
        AccountActivity account = open();
        tap(account, "Excluir conta");
        enter("  ");
        assertEquals("Digite EXCLUIR.", fieldError());
        enter("apagar");
        waitUntil("the server refuses", () -> fieldError() != null);
        assertEquals("Digite EXCLUIR para confirmar.", fieldError());
        assertTrue(dialog().isShowing());
        enter("EXCLUIR");
        next(LoginActivity.class);
        assertFalse(dialog().isShowing());
        assertNull(prefs().getString("token", null));
        assertEquals("nao_autenticado", conta().getString("erro"));
    }
}
