/*
 * Tests the Login screen's three ways in: as a guest, with Google sign-in, and with a TV pairing
 * code. Each test drives Robolectric activities and then checks the stored "token" preference and
 * the server's answers for that token. Most tests reach Login as a fresh install does:
 * StartActivity is set up and the activity it starts is taken as LoginActivity. Google sign-in is
 * steered by GoogleSignIn.nextIdToken, which a test sets before tapping the button. A tap made
 * before it is set in that test ends with a message instead of Home.
 */
package com.braravio.app.entry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import signin.GoogleSignIn;

import app.playservices.PlayServicesChecker;
import com.braravio.app.AppTest;
import com.braravio.app.MovixApp;
import com.braravio.app.R;
import com.braravio.app.ui.AccountActivity;
import com.braravio.app.ui.HomeActivity;
import com.braravio.app.ui.LoginActivity;
import com.braravio.app.ui.StartActivity;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Jobs 4-6: guest login, Google sign-in, TV pairing code, from the Login screen a fresh install reaches. */
public class LoginTest extends AppTest {

    /**
     * Login is reached through Start rather than built directly, so Start's status check runs
     * first and Login sees its result, such as whether the server sent a Google client id.
     */
    private LoginActivity openLogin() {
        Robolectric.buildActivity(StartActivity.class).setup();
        return next(LoginActivity.class);
    }

    @Test
    public void guestLoginStoresTheSessionAndOpensHome() {
        LoginActivity login = openLogin();
        login.findViewById(R.id.btn_guest).performClick();
        next(HomeActivity.class);
        // A guest still gets a server session: the container reports a guest and a token is
        // stored.
        assertTrue(MovixApp.instance.container.isGuest());
        // The "" default turns a missing token into an empty-string failure instead of a null
        // dereference.
        assertFalse(prefs().getString("token", "").isEmpty());
    }

    @Test
    public void googleSignInLogsInAndACancelledOneShowsTheMessage() throws Exception {
        LoginActivity login = openLogin();
        TextView message = login.findViewById(R.id.login_msg);
        View google = login.findViewById(R.id.btn_google);
        assertTrue(google.isEnabled());

        // This tap happens before the test sets an id token, so the sign-in ends without an
        // account. Idling the main looper lets that result reach the screen before the message is
        // checked.
        google.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, message.getVisibility());
        assertTrue(message.getText().toString(), message.getText().toString().contains("Google"));
        // After a failed attempt the button is enabled again, so the user can retry.
        assertTrue(google.isEnabled());

        // The next sign-in yields this value as its id token. The server then treats the login as
        // that account, as the email check below shows.
        GoogleSignIn.nextIdToken = "ana@example.com";
        google.performClick();
        next(HomeActivity.class);
        assertFalse(MovixApp.instance.container.isGuest());
        String token = prefs().getString("token", "");
        // Proves that the stored token belongs to the account named by the id token, not to a
        // guest.
        assertEquals("ana@example.com",
                api("GET", "/conta", null, token).getJSONObject("usuario").getString("email"));
    }

    @Test
    public void signingInAgainAfterLoggingOutRegistersTheDevice() throws Exception {
        // The first registration happens under this token once Start hands on to Home.
        String token = loggedInAs("ana@example.com");
        Robolectric.buildActivity(StartActivity.class).setup();
        next(HomeActivity.class);
        // "esteAparelho":true marks the entry in the device list that is the calling device
        // itself.
        waitUntil("the device registers",
                () -> api("GET", "/aparelhos", null, token).toString().contains("\"esteAparelho\":true"));
        AccountActivity account = Robolectric.buildActivity(AccountActivity.class).setup().get();
        // Logs out from the Account screen, and the positive button confirms the dialog that
        // follows.
        tapRow(account, "Sair da conta");
        lastDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        LoginActivity login = next(LoginActivity.class);
        GoogleSignIn.nextIdToken = "ana@example.com";
        login.findViewById(R.id.btn_google).performClick();
        next(HomeActivity.class);
        // Signing in again gives a new token. Registration is checked under that token, so the
        // device must register again after a logout rather than keep the old entry.
        String again = prefs().getString("token", "");
        waitUntil("the device registers again",
                () -> api("GET", "/aparelhos", null, again).toString().contains("\"esteAparelho\":true"));
    }

    @Test
    public void googleButtonIsOffWithoutTheServersClientId() {
        // With no Google client id in the server's answer, the button starts disabled and the
        // message explains why.
        server.setGoogleClient(null);
        LoginActivity login = openLogin();
        assertFalse(login.findViewById(R.id.btn_google).isEnabled());
        assertEquals(View.VISIBLE, login.findViewById(R.id.login_msg).getVisibility());
    }

    @Test
    public void pairingCodeConfirmedOnAnotherDeviceLogsIn() throws Exception {
        // With the checker's status set to 1, the assertions below expect the pairing panel to
        // show and the Google button to be gone.
        PlayServicesChecker.instance.status = 1;
        LoginActivity login = openLogin();
        assertEquals(View.VISIBLE, login.findViewById(R.id.login_panel).getVisibility());
        assertEquals(View.GONE, login.findViewById(R.id.btn_google).getVisibility());
        TextView code = login.findViewById(R.id.pair_code);
        // A pairing code is six characters, each an upper-case letter or a digit.
        waitUntil("the code shows", () -> code.getText().toString().matches("[A-Z0-9]{6}"));
        String first = code.getText().toString();

        // An expired code is renewed by the next poll.
        server.expirePairingCodes();
        // Advancing the main looper by the screen's own poll interval lets one poll run; that poll
        // finds the code expired and shows a new one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(login.pollIntervalMs));
        waitUntil("a new code shows", () -> code.getText().toString().matches("[A-Z0-9]{6}")
                && !code.getText().toString().equals(first));

        // A second session confirms the code, as a phone that is already logged in would.
        String phone = signIn("bia@example.com");
        api("POST", "/auth/tv/conectar", new JSONObject().put("codigo", code.getText().toString()), phone);
        // One more poll interval lets the screen's poll see that the code was confirmed and log
        // in.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(login.pollIntervalMs));
        next(HomeActivity.class);
        // The TV ends up logged in as the account that confirmed the code, compared by the email
        // each token's account reports.
        assertEquals(api("GET", "/conta", null, phone).getJSONObject("usuario").getString("email"),
                api("GET", "/conta", null, prefs().getString("token", "")).getJSONObject("usuario").getString("email"));
    }

    @Test
    @Config(qualifiers = "television")
    public void aTvShowsThePairingPanel() {
        // A TV's home screen opens the app from its leanback launcher intent.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLeanbackLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The leanback launch intent resolves to StartActivity, so a TV launcher opens the same
        // entry screen as a phone.
        assertEquals(StartActivity.class.getName(), launch.getComponent().getClassName());
        Robolectric.buildActivity(StartActivity.class, launch).setup();
        LoginActivity login = next(LoginActivity.class);
        assertEquals(View.VISIBLE, login.findViewById(R.id.login_panel).getVisibility());
        TextView code = login.findViewById(R.id.pair_code);
        waitUntil("the code shows", () -> code.getText().toString().matches("[A-Z0-9]{6}"));
        String first = code.getText().toString();
        // Refresh asks for a new code at once, without waiting for the old one to expire.
        login.findViewById(R.id.btn_pair_refresh).performClick();
        waitUntil("a new code shows", () -> code.getText().toString().matches("[A-Z0-9]{6}")
                && !code.getText().toString().equals(first));
    }

    @Test
    public void aGuestWhoSignsInWithGoogleKeepsTheirList() throws Exception {
        // Adds title f1 to My List under the guest session that guest() gives, before the app
        // starts.
        api("PUT", "/minha-lista/f1", null, guest());
        Robolectric.buildActivity(StartActivity.class).setup();
        next(HomeActivity.class);

        // The "upgrade" extra opens Login for a guest who is becoming an account. The title
        // changes and the guest button is hidden, since the user already is one.
        Intent upgrade = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("upgrade", true);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, upgrade).setup().get();
        assertEquals("Entre para assistir", ((TextView) login.findViewById(R.id.login_title)).getText().toString());
        assertEquals(View.GONE, login.findViewById(R.id.btn_guest).getVisibility());
        GoogleSignIn.nextIdToken = "caio@example.com";
        login.findViewById(R.id.btn_google).performClick();
        next(HomeActivity.class);
        assertFalse(MovixApp.instance.container.isGuest());
        JSONObject list = api("GET", "/minha-lista", null, prefs().getString("token", ""));
        // After sign-in, the account's My List still holds the item the guest added.
        assertEquals("f1", list.getJSONArray("itens").getJSONObject(0).getString("id"));
    }
}
