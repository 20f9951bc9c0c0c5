package com.braravio.app;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.credentials.CredentialManager;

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
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
        CredentialManager.nextIdToken = null;
        PlayServicesChecker.instance.status = 0;
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the condition holds, while the app's background calls reach the server (10 s at most). */
    protected static void waitUntil(String what, BooleanSupplier condition) {
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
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

    /** Waits for the next screen the app starts and starts it as Android would, with the intent the app gave. */
    protected static <T extends Activity> T next(Class<T> expected) {
        Intent[] started = new Intent[1];
        waitUntil("the app starts " + expected.getSimpleName(), () ->
                (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        if (!expected.getName().equals(started[0].getComponent().getClassName())) {
            fail("expected " + expected.getSimpleName() + ", the app started " + started[0].getComponent().getClassName());
        }
        return Robolectric.buildActivity(expected, started[0]).setup().get();
    }

    /** The texts the screen shows (visible TextViews), joined with " | ". */
    protected static String texts(Activity activity) {
        StringBuilder out = new StringBuilder();
        collect(activity.getWindow().getDecorView(), out);
        return out.toString();
    }

    /** The texts a view shows (a dialog's window, a row), as texts(activity) gives them. */
    protected static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    /** Clicks the first clickable view (a button, a list's cell...) under view that shows the text. */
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

    /** Stores the session of a Google account in the app, as its login does, before the app starts. */
    protected String loggedInAs(String account) throws Exception {
        String token = signIn(account);
        MovixApp.instance.container.prefs.edit().putString("token", token).putString("name", account)
                .putBoolean("admin", false).putBoolean("guest", false).apply();
        return token;
    }
}
