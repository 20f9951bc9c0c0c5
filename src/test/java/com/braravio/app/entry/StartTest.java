/*
 * Tests StartActivity as the app's entry point: its server status check and where it routes next.
 * The routes are Login, Profiles, Home, an update offer or the player for a deep link. The file
 * also covers the crash report sent on a later start, reopening Start after time in the
 * background, and device registration at the account's device limit. Each test first sets server,
 * network or preference state, then sets up Start. It reads which screens were started through
 * next and startedNow.
 */
package com.braravio.app.entry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.WindowManager;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import app.base.ContextTask;
import com.braravio.app.AppTest;
import com.braravio.app.MovixApp;
import com.braravio.app.R;
import com.braravio.app.ui.HomeActivity;
import com.braravio.app.ui.LoginActivity;
import com.braravio.app.ui.PlayerActivity;
import com.braravio.app.ui.ProfilesActivity;
import com.braravio.app.ui.StartActivity;
import com.braravio.app.ui.UpdateActivity;

import java.time.Duration;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Jobs 1-3: the start screen's status check and routing, the crash report, return to start, device registration. */
public class StartTest extends AppTest {

    private static StartActivity start(Intent intent) {
        // setup runs the activity through create, start and resume, so Start's checks begin before
        // this returns.
        return Robolectric.buildActivity(StartActivity.class, intent).setup().get();
    }

    private static StartActivity start() {
        return start(new Intent(RuntimeEnvironment.getApplication(), StartActivity.class));
    }

    @Test
    public void aFreshInstallReachesLoginAndSchedulesTheNoticeWorker() throws Exception {
        // The server's status forbids screen capture, which is why Login's window must carry
        // FLAG_SECURE.
        server.setCaptureAllowed(false);
        start();
        LoginActivity login = next(LoginActivity.class);
        // The status's capture flag: screens opened after it block screenshots.
        assertTrue((login.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != 0);
        // The notice worker is unique work named "movix-avisos", so repeated starts cannot queue a
        // second copy.
        List<WorkInfo> work = WorkManager.getInstance(RuntimeEnvironment.getApplication())
                .getWorkInfosForUniqueWork("movix-avisos").get();
        assertEquals(1, work.size());
        assertNotNull(work.get(0).getPeriodicityInfo());
        // 15 × 60,000 = 900,000 ms, fifteen minutes, which is also WorkManager's minimum interval
        // for periodic work.
        assertEquals(15 * 60_000L, work.get(0).getPeriodicityInfo().getRepeatIntervalMillis());
    }

    @Test
    public void profilesDecideBetweenProfilesAndHomeAndAMissingStoredProfileIsCleared() throws Exception {
        String token = loggedInAs("ana@example.com");
        // A profile stored by an earlier run, since deleted on another device.
        prefs().edit().putString("profile_id", "gone").apply();
        start();
        // With only the main profile, Start goes to Home and clears the stale profile id.
        next(HomeActivity.class);
        assertEquals("", MovixApp.instance.container.getProfileId());

        // A second profile makes the next start go to Profiles instead of Home.
        api("POST", "/perfis", new JSONObject().put("nome", "Kids").put("infantil", true).put("cor", 2).put("avatar", ""),
                token);
        start();
        next(ProfilesActivity.class);
    }

    @Test
    public void aFailedOrRefusedStatusCheckShowsTheMessageWithRetry() {
        // With the network unreachable, the status check fails and the connection message shows.
        offline();
        StartActivity activity = start();
        waitUntil("the network message shows", () -> texts(activity).contains("Não foi possível conectar"));
        // Restores the route to the server, so the retry below can reach it.
        server.useAsHosts();

        // A reachable server that reports itself inactive: its own message replaces the network
        // one.
        server.setActive(false, "Em manutenção até as 18h.");
        activity.findViewById(R.id.retry).performClick();
        waitUntil("the server's message shows", () -> texts(activity).contains("Em manutenção até as 18h."));
        // While the server is inactive, nothing is started.
        assertNull(startedNow());

        server.setActive(true, null);
        activity.findViewById(R.id.retry).performClick();
        next(LoginActivity.class);
    }

    @Test
    public void aNewerVersionIsOfferedOnce() {
        // A newer version, 2, named "1.1.0", whose offer is not mandatory.
        server.setLatestVersion(2, "1.1.0", "Novidades");
        start();
        // Robolectric hands the started screens back newest first: the offer, then Login under it.
        UpdateActivity offer = next(UpdateActivity.class);
        // The default true makes a missing extra fail, so the offer must say it is optional.
        assertFalse(offer.getIntent().getBooleanExtra("obrigatoria", true));
        next(LoginActivity.class);

        // A second start goes straight to Login: the offer is shown once.
        start();
        next(LoginActivity.class);
        // Idling lets any late start happen before the test checks that none did.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(startedNow());
    }

    @Test
    public void aDeepLinkOpensThePlayer() throws Exception {
        loggedInAs("ana@example.com");
        // "abrir" and "episodio" carry the title and episode that the player must open.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StartActivity.class)
                .putExtra("abrir", "serie-1").putExtra("episodio", "ep-2");
        StartActivity activity = start(intent);
        // Start finishes once it has handed on, so the started screens are complete by then.
        waitUntil("the start screen hands on", activity::isFinishing);
        // Robolectric hands the started screens back newest first.
        Intent player = startedNow(PlayerActivity.class);
        next(HomeActivity.class);
        // Start passes the deep link's values on as the player's "id" and "episodio".
        assertEquals("serie-1", player.getStringExtra("id"));
        assertEquals("ep-2", player.getStringExtra("episodio"));
    }

    @Test
    public void aStoredCrashIsSentOnceOnTheNextStart() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The app's own send at its start (MovixApp) has found nothing to send.
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getName().equals("relatorio-falhas")) {
                t.join();
            }
        }
        // A thread dies of an uncaught exception: the app's handler (MovixApp) stores the report.
        Thread crash = new Thread(() -> {
            throw new IllegalStateException("boom");
        });
        crash.start();
        crash.join();

        // The server is out of reach: the report waits for the next start.
        offline();
        // Run while offline, the task cannot send, so no log reaches the server and the report
        // stays stored.
        new ContextTask(context, 3).run();
        server.useAsHosts();
        assertTrue(server.logs().isEmpty());

        // Two runs with the server reachable yield exactly one log: the report is sent and then no
        // longer kept.
        new ContextTask(context, 3).run();
        new ContextTask(context, 3).run();
        assertEquals(1, server.logs().size());
        JSONObject log = server.logs().get(0);
        // The report carries the exception's message.
        assertTrue(log.toString(), log.toString().contains("boom"));
    }

    @Test
    public void comingBackFromTheBackgroundReopensStartAtMostEvery30s() throws Exception {
        loggedInAs("ana@example.com");
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        // Clears what Home itself started, so startedNow sees only what resuming starts.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();

        home.pause().stop();
        home.restart().resume();
        // The first return from the background reopens Start.
        startedNow(StartActivity.class);

        home.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        home.restart().resume();
        // 10 s after that reopen, a return starts nothing.
        assertNull(startedNow());

        home.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));
        home.restart().resume();
        // 10 + 21 = 31 s since Start was last reopened exceeds 30 s, so it opens again. The 21 s
        // spent in the background alone would not, so the time counts from the last reopen.
        startedNow(StartActivity.class);
    }

    @Test
    public void theDeviceRegistersAndAtTheLimitOneIsDisconnected() throws Exception {
        String token = loggedInAs("ana@example.com");
        for (int i = 1; i <= 3; i++) {
            // Each of the three TVs registers under its own session of the same account, which
            // fills the account's device list.
            api("POST", "/aparelho", new JSONObject().put("tipo", "tv").put("nome", "TV " + i).put("instalacao", "tv-" + i),
                    signIn("ana@example.com"));
        }
        start();
        // The start screen hands on to Home before its own try may answer: Home tries again and shows the list.
        HomeActivity home = next(HomeActivity.class);
        // The list is a dialog on Home that shows the registered devices by name.
        waitUntil("the device list shows", () -> dialogOf(home, "TV 3") != null);
        ListView list = dialogOf(home, "TV 3").getListView();
        // Three rows, the three TVs; the phone itself is not listed yet.
        assertEquals(3, list.getCount());
        // Row 1 is "TV 2", which the confirmation dialog names.
        shadowOf(list).performItemClick(1);
        dialog(home, "Desconectar “TV 2”?").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // After disconnecting TV 2 the account again holds three devices, including this one and
        // without TV 2.
        waitUntil("this device registers", () -> {
            JSONArray devices = api("GET", "/aparelhos", null, token).getJSONArray("aparelhos");
            return devices.length() == 3 && devices.toString().contains("\"esteAparelho\":true")
                    && !devices.toString().contains("TV 2");
        });
    }
}
