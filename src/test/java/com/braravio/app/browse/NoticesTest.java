/*
 * Tests notices from the server, which are shown two ways: as a queue of dialogs on Home after
 * start, and as system notifications posted by the notice worker. The dialog test adds a second
 * notice behind the one the server already holds and walks through both. The worker test checks
 * the channel, title, text and tap intent of the posted notification, then checks that the same
 * work fails when the server is unreachable.
 */
package com.braravio.app.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.work.ListenableWorker;
import androidx.work.testing.TestWorkerBuilder;

import com.braravio.app.ui.DetailsActivity;
import com.braravio.app.ui.HomeActivity;
import com.braravio.app.ui.PlayerActivity;
import com.braravio.app.ui.StartActivity;
import com.braravio.app.util.Notices;

import java.util.List;
import java.util.concurrent.Executors;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class NoticesTest extends BrowseTest {
    @Test
    public void homeShowsTheNoticesOneAfterAnother() throws Exception {
        loggedInAs("ana@example.com");
        // This notice is added behind the server's existing one, so it is expected as the second
        // dialog.
        server.addNotice("aviso-2", "Manutenção", "O app fica fora do ar às 3h.", null);
        Robolectric.buildActivity(StartActivity.class).setup();
        next(HomeActivity.class);
        waitUntil("the first notice", () -> dialog() != null);
        AlertDialog first = dialog();
        assertEquals("A 2ª temporada de Cidade Submersa chegou.", message(first));
        // "Ver" opens the notice's title; closing it brings the next notice, which has no title to open.
        first.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the dismissal and the showing of the next dialog before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertOpened(DetailsActivity.class, "id", "s1");
        AlertDialog second = dialog();
        assertEquals("O app fica fora do ar às 3h.", message(second));
        // For a notice without a title, the only button reads OK instead of an open action.
        assertEquals("OK", second.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        second.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // No third dialog appears, so the queue ends after the two notices.
        assertNull(dialog());
    }

    @Test
    public void theWorkerPostsTheNoticesInChannelAvisosAndOneOpensItsTitle() throws Exception {
        loggedInAs("ana@example.com");
        Context context = RuntimeEnvironment.getApplication();
        // doWork is called directly on the test thread here, and exactly one notification, the
        // server's season notice, is posted.
        assertEquals(ListenableWorker.Result.success(), worker(context).doWork());
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        assertEquals(1, posted.size());
        Notification notice = posted.get(0);
        assertEquals("avisos", notice.getChannelId());
        assertEquals("Nova temporada", notice.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("A 2ª temporada de Cidade Submersa chegou.", notice.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // Tapping it starts the app at the title: Home, and the player over it (the latest start comes first).
        Intent tap = shadowOf(notice.contentIntent).getSavedIntent();
        // The saved intent is what the notification's PendingIntent would launch, and it starts
        // the app afresh here.
        Robolectric.buildActivity(StartActivity.class, tap).setup();
        assertOpened(PlayerActivity.class, "id", "s1");
        // Home is the earlier start, so it is read after the player.
        nextIntent(HomeActivity.class);

        // Without the server the work fails (WorkManager retries it on the next period).
        offline();
        assertEquals(ListenableWorker.Result.failure(), worker(context).doWork());
    }

    /**
     * Builds a fresh NoticeWorker with its own single-thread executor on each call, so the offline
     * run does not reuse the earlier worker.
     */
    private static Notices.NoticeWorker worker(Context context) {
        return TestWorkerBuilder.from(context, Notices.NoticeWorker.class, Executors.newSingleThreadExecutor()).build();
    }

    /**
     * Reads the dialog body from the standard android.R.id.message view that AlertDialog uses for
     * its message.
     */
    private static String message(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }
}
