/*
 * Drives the in-app update from end to end under Robolectric. The server is set to announce a
 * newer version, StartActivity is launched, and the started intents are drained until
 * UpdateActivity appears. That screen is then built from the captured intent and clicked through.
 * The first test follows an optional update from the offer through the download, the
 * unknown-sources settings detour and the install intent. The second makes the version mandatory,
 * stops the server and checks the failure state.
 */
package com.braravio.app.account;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.braravio.app.AppTest;
import com.braravio.app.R;
import com.braravio.app.ui.AccountActivity;
import com.braravio.app.ui.StartActivity;
import com.braravio.app.ui.UpdateActivity;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Job 19: the in-app update, offered by the start or the Account row, against the stand-in update host. */
public class UpdateTest extends AppTest {

    /** Waits for the start to open the screen (the start may open Home first); its intent. */
    private static Intent started(Class<?> screen) {
        // Started intents are recorded on the application's shadow, so they are read there rather
        // than from any one activity.
        Application app = RuntimeEnvironment.getApplication();
        // A one-slot array, because the lambda given to waitUntil can only capture effectively
        // final locals.
        Intent[] found = new Intent[1];
        waitUntil("the start opens " + screen.getSimpleName(), () -> {
            // Each poll drains the whole queue and keeps the last match, so intents for other
            // screens, such as Home, are consumed and dropped.
            for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
                if (screen.getName().equals(next.getComponent().getClassName())) {
                    found[0] = next;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    @Test
    public void downloadsTheApkWithProgressAndHandsItToTheInstaller() throws Exception {
        loggedInAs("ana@example.com");
        // Version code 2 with no minimum set, so the start offers the update as optional.
        server.setLatestVersion(2, "1.1.0", "Legendas mais rápidas.");
        Robolectric.buildActivity(StartActivity.class).setup();
        Intent offered = started(UpdateActivity.class);
        // The extra is read with default true, so the assertion passes only if the start
        // explicitly marks the update as not mandatory.
        assertFalse(offered.getBooleanExtra("obrigatoria", true));

        AccountActivity account = Robolectric.buildActivity(AccountActivity.class).setup().get();
        // The same update is also reachable from the Account row that names the new version; this
        // intent, not the start's, is used to build the screen.
        tapRow(account, "Nova versão 1.1.0");
        Intent intent = startedNow(UpdateActivity.class);
        ActivityController<UpdateActivity> controller = Robolectric.buildActivity(UpdateActivity.class, intent).setup();
        UpdateActivity update = controller.get();
        String shown = texts(update);
        assertTrue(shown, shown.startsWith("Nova versão disponível | Versão 1.1.0"));
        assertTrue(shown, shown.contains("Legendas mais rápidas."));
        // The update is optional here, so Later is visible, unlike in the mandatory case below.
        assertEquals(View.VISIBLE, update.findViewById(R.id.update_later).getVisibility());

        update.findViewById(R.id.update_button).performClick();
        // The label changes as soon as the button is clicked, before the download completes.
        assertEquals("Baixando…", update.updateButton.getText().toString());
        waitUntil("the APK is downloaded", () -> update.downloadedApk != null);
        assertEquals(1000, update.progressBar.getProgress());
        // The file lands in the cache dir under atualizacao/MOVIX.apk, the same path that the
        // content URI below exposes.
        File apk = new File(update.getCacheDir(), "atualizacao/MOVIX.apk");
        assertEquals(apk, update.downloadedApk);
        byte[] served = Files.readAllBytes(Paths.get("stubs/apiserver/media/movix-update.apk"));
        // The downloaded file must match, byte for byte, the file the server serves.
        assertArrayEquals(served, Files.readAllBytes(apk.toPath()));

        // Installing apps is not allowed yet: the settings screen for it opens first.
        Intent settings = startedNow();
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, settings.getAction());
        assertEquals("package:com.braravio.app", settings.getDataString());
        // Granting the permission and then pausing and resuming the screen is what makes the
        // install intent appear; without the resume, none would be started.
        shadowOf(update.getPackageManager()).setCanRequestPackageInstalls(true);
        controller.pause().resume();
        Intent install = startedNow();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        Uri uri = install.getData();
        assertEquals("content://com.braravio.app.arquivos/atualizacao/MOVIX.apk", uri.toString());
        // The installer reads the file through the content URI, so the intent must grant it read
        // permission.
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // The manifest's FileProvider serves that URI from the downloaded file.
        try (Cursor file = update.getContentResolver().query(uri, null, null, null, null)) {
            // The query shows that the URI resolves to the downloaded file: it has the same name,
            // and its size equals the served byte count.
            assertTrue(file.moveToFirst());
            assertEquals("MOVIX.apk", file.getString(file.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(served.length, file.getLong(file.getColumnIndex(OpenableColumns.SIZE)));
        }

        // Later simply closes the screen.
        update.findViewById(R.id.update_later).performClick();
        assertTrue(update.isFinishing());
    }

    @Test
    public void mandatoryUpdateHasNoLaterAndAFailedDownloadOffersRetry() throws Exception {
        loggedInAs("ana@example.com");
        // A minimum version of 2 makes the same newer release mandatory; no release notes are
        // given.
        server.setLatestVersion(2, "2.0.0", null);
        server.setMinimumVersion(2);
        Robolectric.buildActivity(StartActivity.class).setup();
        UpdateActivity update = next(UpdateActivity.class);
        // The default is false this time, so only an explicit true passes.
        assertTrue(update.getIntent().getBooleanExtra("obrigatoria", false));
        assertTrue(texts(update), texts(update).startsWith("Atualização necessária | Para continuar usando a Braravio, instale a versão 2.0.0"));
        assertEquals(View.GONE, update.findViewById(R.id.update_later).getVisibility());

        // With the server stopped the download fails; the button being enabled again is the sign
        // that the failure was handled.
        server.stop();
        update.findViewById(R.id.update_button).performClick();
        waitUntil("the download fails", () -> update.updateButton.isEnabled());
        assertEquals("Tentar de novo", update.updateButton.getText().toString());
        assertEquals("Não foi possível baixar. Confira sua internet e tente de novo.",
                ((TextView) update.findViewById(R.id.update_status)).getText().toString());
        // A failed download leaves no partial APK in the cache.
        assertFalse(new File(update.getCacheDir(), "atualizacao/MOVIX.apk").exists());
        // Back still closes the screen, even when the update is mandatory.
        update.onBackPressed();
        assertTrue(update.isFinishing());
    }
}
