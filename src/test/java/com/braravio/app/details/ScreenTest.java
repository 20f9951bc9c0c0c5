package com.braravio.app.details;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.braravio.app.AppTest;
import com.braravio.app.MovixApp;
import com.braravio.app.ui.DetailsActivity;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** What the details and comments tests share: finding and tapping views by their text, and opening a title. */
abstract class ScreenTest extends AppTest {
    /** The shown view (in the screen or a dialog) whose text is exactly this, or null. */
    static View find(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the view showing this text (or its nearest clickable parent), as a user does. */
    static void tap(View root, String text) {
        View view = find(root, text);
        assertNotNull("no view shows " + text, view);
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void tap(Activity activity, String text) {
        tap(activity.getWindow().getDecorView(), text);
    }

    /** The dialog now on screen. */
    static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", dialog);
        return dialog;
    }

    /** The details of a title, opened with the intent DetailsActivity.open gives, once they have loaded. */
    static DetailsActivity details(String id) {
        DetailsActivity details = Robolectric.buildActivity(DetailsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DetailsActivity.class).putExtra("id", id)).setup().get();
        waitUntil("the details load", () -> details.scrolling);
        return details;
    }

    /** Stores a guest session in the app, as its guest login does, before the app starts. */
    protected String guest() throws Exception {
        String token = api("POST", "/auth/convidado", new JSONObject(), null).getString("token");
        MovixApp.instance.container.prefs.edit().putString("token", token).putString("name", "Convidado")
                .putBoolean("admin", false).putBoolean("guest", true).apply();
        return token;
    }

    /** Points the app at a closed port: every call fails as with no network, until server.useAsHosts(). */
    static void offline() {
        System.setProperty("movix.api.host", "http://127.0.0.1:9");
    }

    /** The next screen the app started, without starting it. */
    static Intent started() {
        Intent[] started = new Intent[1];
        waitUntil("the app starts a screen", () ->
                (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return started[0];
    }
}
