package com.braravio.app.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.braravio.app.AppTest;
import com.braravio.app.R;
import com.braravio.app.ui.HomeActivity;
import com.braravio.app.ui.StartActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** What the browse tests share: Home reached from the launcher, the screens it opens, its rows. */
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

    /** The next started screen is this class with these extras (name, value, ...). */
    protected static void assertOpened(Class<? extends Activity> expected, String... extras) {
        Intent intent = nextIntent(expected);
        for (int i = 0; i < extras.length; i += 2) {
            assertEquals(extras[i], extras[i + 1], intent.getStringExtra(extras[i]));
        }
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

    /** Closes the notices Home shows on opening. */
    protected static void closeDialogs() {
        for (Dialog dialog; (dialog = dialog()) != null; ) {
            dialog.dismiss();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
