package com.braravio.app.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.braravio.app.AppTest;
import com.braravio.app.R;
import com.braravio.app.ui.HomeActivity;
import com.braravio.app.ui.StartActivity;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** What the browse tests share: Home reached from the launcher, finding and clicking by text, the next screen. */
public abstract class BrowseTest extends AppTest {
    /** From the launcher to Home for the stored session: GET /inicio shown, the seed's notice shown and closed. */
    protected static ActivityController<HomeActivity> startHome() {
        Robolectric.buildActivity(StartActivity.class).setup();
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class, nextIntent(HomeActivity.class));
        home.setup();
        waitUntil("Home shows GET /inicio and its notice", () -> home.get().homeAdapter.a() > 0 && dialog() != null);
        closeDialogs();
        return home;
    }

    /** The intent of the next screen the app started, which must be of this class. */
    protected static Intent nextIntent(Class<? extends Activity> expected) {
        Intent[] started = new Intent[1];
        waitUntil("the app starts " + expected.getSimpleName(), () ->
                (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(expected.getName(), started[0].getComponent().getClassName());
        return started[0];
    }

    /** The next started screen is this class with these extras (name, value, ...). */
    protected static void assertOpened(Class<? extends Activity> expected, String... extras) {
        Intent intent = nextIntent(expected);
        for (int i = 0; i < extras.length; i += 2) {
            assertEquals(extras[i], extras[i + 1], intent.getStringExtra(extras[i]));
        }
    }

    /** The shown TextView with exactly this text. */
    protected static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps the text as a user does: the view that takes the click is the text or the card around it. */
    public static void click(Activity activity, String text) {
        View view = find(activity.getWindow().getDecorView(), text);
        assertNotNull("\"" + text + "\" is not shown: " + texts(activity), view);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Scrolls Home's rows to this position (a RecyclerView only lays out what fits on the screen). */
    public static void scrollTo(HomeActivity home, int position) {
        ((RecyclerView) home.findViewById(R.id.home_rows)).scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts of every Home row, scrolled through from the top. */
    protected static String rowTexts(HomeActivity home) {
        StringBuilder all = new StringBuilder();
        for (int i = 0; i < home.homeAdapter.a(); i++) {
            scrollTo(home, i);
            all.append(texts(home)).append('\n');
        }
        scrollTo(home, 0);
        return all.toString();
    }

    protected static void assertShows(String shown, String... parts) {
        for (String part : parts) {
            assertTrue("\"" + part + "\" is not in: " + shown, shown.contains(part));
        }
    }

    /** The dialog in front (notices, TV requests, confirmations), or null. */
    protected static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** Closes the notices Home shows on opening. */
    protected static void closeDialogs() {
        for (Dialog dialog; (dialog = dialog()) != null; ) {
            dialog.dismiss();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    protected static JSONObject progress(String titleId, String episodeId, int position, int duration) throws Exception {
        return new JSONObject().put("titleId", titleId).put("episodeId", episodeId == null ? JSONObject.NULL : episodeId)
                .put("position", position).put("duration", duration).put("ended", false);
    }
}
