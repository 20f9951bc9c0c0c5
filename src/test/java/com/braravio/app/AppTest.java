package com.braravio.app;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import signin.GoogleSignIn;

import apiserver.ApiServer;
import app.playservices.PlayServicesChecker;
import app.support.AdManager;
import app.support.AppState;
import session.SessionState;
import tasks.ActivityTask;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.function.Predicate;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Base of the app's tests: the app runs on Robolectric against the stand-in API server (stubs/apiserver), started
 * fresh for each test on a free port of 127.0.0.1, with the app's host settings pointed at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected ApiServer server;

    @Before
    public void startServer() throws Exception {
        server = ApiServer.start(0).useAsHosts();
        // The app's static state outlives one test in Robolectric's sandbox: each test starts from a fresh install.
        ActivityTask.running = false;
        SessionState.pendingRequest = null;
        SessionState.deviceLimitShown = false;
        AppState.activity = null;
        AppState.shownOnce = false;
        AppState.waiting = false;
        AppState.cache.clear();
        AdManager.interstitialAd = null;
        AdManager.rewardedAd = null;
        AdManager.rewardedInterstitialAd = null;
        AdManager.adsInitialized.set(false);
        AdManager.adsInitializing.set(false);
        O2.a.fill = false;
        com.google.android.gms.internal.ads.xc.fill = false;
        com.google.android.gms.internal.ads.Dc.fill = false;
        GoogleSignIn.nextIdToken = null;
        PlayServicesChecker.instance.status = 0;
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** What a wait waits for; it may ask the server: an exception (a failed call) fails the test. */
    protected interface Condition {
        boolean holds() throws Exception;

        default boolean check() {
            try {
                return holds();
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Runs the main looper until the condition holds, while the app's background calls reach the server (10 s at most). */
    protected static void waitUntil(String what, Condition condition) {
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.check()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out waiting until " + what);
    }

    /** The next screen the app has started by now (without waiting), or null. */
    protected static Intent startedNow() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The next screen the app has started by now (without waiting), which must be of this class. */
    protected static Intent startedNow(Class<? extends Activity> expected) {
        return ofClass(expected, startedNow());
    }

    /** The next screen the app starts (waited for), without starting it. */
    protected static Intent nextIntent() {
        Intent[] started = new Intent[1];
        waitUntil("the app starts a screen", () -> (started[0] = startedNow()) != null);
        return started[0];
    }

    /** The next screen the app starts (waited for), which must be of this class, without starting it. */
    protected static Intent nextIntent(Class<? extends Activity> expected) {
        return ofClass(expected, nextIntent());
    }

    private static Intent ofClass(Class<? extends Activity> expected, Intent started) {
        if (started == null || !expected.getName().equals(started.getComponent().getClassName())) {
            fail("expected " + expected.getSimpleName() + ", the app started "
                    + (started == null ? "nothing" : started.getComponent().getClassName()));
        }
        return started;
    }

    /** Waits for the next screen the app starts and starts it as Android would, with the intent the app gave. */
    protected static <T extends Activity> T next(Class<T> expected) {
        return Robolectric.buildActivity(expected, nextIntent(expected)).setup().get();
    }

    /** The texts the screen shows (visible TextViews), joined with " | ". */
    protected static String texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** The texts a view shows (a dialog's window, a row), as texts(activity) gives them. */
    protected static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    /** Clicks the first clickable view (a button, a list's cell...) under view whose texts contain the text. */
    protected static boolean clickText(View view, String text) {
        if (view.isClickable() && texts(view).contains(text)) {
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (clickText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(out.length() > 0 ? " | " : "").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** The first view under root (depth first) that matches; shownOnly passes over hidden views and all they hold. */
    protected static View findView(View root, boolean shownOnly, Predicate<View> match) {
        if (shownOnly && root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (match.test(root)) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = findView(((ViewGroup) root).getChildAt(i), shownOnly, match);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The shown TextView (in a screen, a dialog or a row) whose text is exactly this, or null. */
    protected static View find(View root, String text) {
        return findView(root, true, view -> view instanceof TextView && text.contentEquals(((TextView) view).getText()));
    }

    /** Taps the view showing exactly this text, or its nearest clickable parent (the row, the card), as a user does. */
    protected static void tapText(View root, String text) {
        View view = find(root, text);
        assertNotNull("\"" + text + "\" is not shown: " + texts(root), view);
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void tapText(Activity activity, String text) {
        tapText(activity.getWindow().getDecorView(), text);
    }

    /** The settings row (Account's rows) whose title starts with the text, or null. */
    protected static View settingsRow(Activity activity, String title) {
        return findView(activity.getWindow().getDecorView(), false, view -> {
            TextView text = view.findViewById(R.id.row_title);
            return text != null && text.getParent().getParent() == view && text.getText().toString().startsWith(title);
        });
    }

    /** Taps the settings row whose title starts with the text. */
    protected static void tapRow(Activity activity, String title) {
        View row = settingsRow(activity, title);
        assertNotNull("no row " + title + " in " + texts(activity), row);
        row.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The dialog in front (the one shown last, still showing), or null. */
    protected static AlertDialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? (AlertDialog) dialog : null;
    }

    /** The dialog shown last (it may have closed since); fails when none has shown. */
    protected static AlertDialog lastDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", dialog);
        return (AlertDialog) dialog;
    }

    /** The dialog of that screen, still showing, that shows the text (the latest such), or null. */
    protected static AlertDialog dialogOf(Activity owner, String text) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Context context = shown.get(i).getContext();
            while (context instanceof ContextWrapper && !(context instanceof Activity)) {
                context = ((ContextWrapper) context).getBaseContext();
            }
            if (context == owner && shown.get(i).isShowing() && texts(shown.get(i).getWindow().getDecorView()).contains(text)) {
                return (AlertDialog) shown.get(i);
            }
        }
        return null;
    }

    /** dialogOf(owner, text) once the main looper has run; fails when there is none. */
    protected static AlertDialog dialog(Activity owner, String text) {
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = dialogOf(owner, text);
        assertNotNull("no dialog shows " + text, dialog);
        return dialog;
    }

    /** Points the app at a closed port: every call fails as with no network, until server.useAsHosts(). */
    protected static void offline() {
        System.setProperty("movix.api.host", "http://127.0.0.1:9");
    }

    /** The app's stored settings: the session (token, name, guest...), the profile, the preferences. */
    protected static SharedPreferences prefs() {
        return MovixApp.instance.container.prefs;
    }

    /** Calls the stand-in server directly (as another device, or to read its state): the JSON answer, or the error's. */
    protected JSONObject api(String method, String path, JSONObject body, String token) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + "/api/app/v1" + path).openConnection();
        c.setRequestMethod(method);
        c.setRequestProperty("X-Movix-App", "1");
        if (token != null) {
            c.setRequestProperty("Authorization", "Bearer " + token);
        }
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
        }
        InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        in.transferTo(bytes);
        return new JSONObject(bytes.toString(StandardCharsets.UTF_8));
    }

    /** Signs a Google account in on the server (as another device would) and gives its session token. */
    protected String signIn(String account) throws Exception {
        return api("POST", "/auth/google", new JSONObject().put("idToken", account), null).getString("token");
    }

    /** Stores the session of a Google account in the app, as its login does, before the app starts; gives its token. */
    protected String loggedInAs(String account) throws Exception {
        return storeSession(signIn(account), account, false);
    }

    /** Stores a guest session in the app, as its guest login does, before the app starts; gives its token. */
    protected String guest() throws Exception {
        return storeSession(api("POST", "/auth/convidado", new JSONObject(), null).getString("token"), "Convidado", true);
    }

    private static String storeSession(String token, String name, boolean guest) {
        prefs().edit().putString("token", token).putString("name", name)
                .putBoolean("admin", false).putBoolean("guest", guest).apply();
        return token;
    }

    /** Saves a viewing position on the server (POST /progresso), as the player does; episodeId null for a film. */
    protected void saveProgress(String token, String titleId, String episodeId, int position, int duration)
            throws Exception {
        api("POST", "/progresso", new JSONObject().put("titleId", titleId)
                .put("episodeId", episodeId == null ? JSONObject.NULL : episodeId)
                .put("position", position).put("duration", duration).put("ended", false), token);
    }
}
