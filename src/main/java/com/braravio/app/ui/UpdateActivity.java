/*
 * Shows the update screen from stored preferences (latest version name, size, notes and minimum
 * code) and decides whether the update is mandatory, which hides the later button and makes back
 * leave the app. Both buttons share UpdateClickListener, with code 0 for update and 1 for later.
 * requestInstall opens the system installer at once, or on Android 8+ first sends the user to the
 * unknown-sources settings. When the user returns, onResume calls openInstaller, provided
 * downloadedApk is set and the permission is now granted. openInstaller passes the APK through a
 * FileProvider content URI and, if no installer opens, shows a browser download address instead.
 */
package com.braravio.app.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import app.callbacks.BaseActivity;
import app.callbacks.UpdateClickListener;

import com.braravio.app.MovixApp;
import com.braravio.app.R;

import java.io.File;
import java.io.IOException;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import session.SessionManager;

// Tela de atualização: mostra a versão nova, o tamanho e as notas, e abre o instalador do APK.
// No Android 8+ leva o usuário até permitir "instalar apps desconhecidos" para a Braravio.
public class UpdateActivity extends BaseActivity {
    /** Read by callers as a marker before they use this screen; not a flag value. */
    public static final int FLAGS_NONE = 0;

    public Button updateButton;
    public ProgressBar progressBar;
    public TextView statusText;
    /**
     * Set once in onCreate and read again in onBackPressed.
     */
    public boolean mandatory;
    // APK baixado, aguardando a permissão de instalar de fontes desconhecidas.
    public File downloadedApk;
    public boolean installing;

    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Single worker thread, stopped in onDestroy.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update);

        SessionManager session = MovixApp.instance.container;
        SharedPreferences prefs = (SharedPreferences) session.prefs;
        // Either signal is enough to force the update: the intent extra, or a pending update
        // together with a stored min_code above 1. For example, needsUpdate() true with min_code 1
        // gives a non-mandatory update.
        mandatory = getIntent().getBooleanExtra("obrigatoria", false)
                || (session.needsUpdate() && prefs.getInt("min_code", 0) > 1);

        TextView title = findViewById(R.id.update_title);
        title.setText(mandatory ? "Atualização necessária" : "Nova versão disponível");

        long size = prefs.getLong("latest_size", 0L);
        // Size is in bytes and uses the pt-BR comma decimal, so 5242880 becomes " · 5,0 MB". A
        // missing or zero size leaves the label out.
        String sizeLabel = size > 0
                ? String.format(Locale.forLanguageTag("pt-BR"), " · %.1f MB", size / 1024f / 1024f)
                : "";
        TextView intro = findViewById(R.id.update_intro);
        String head = mandatory
                ? "Para continuar usando a Braravio, instale a versão "
                : "Versão ";
        intro.setText(head + prefs.getString("latest_name", "") + sizeLabel
                + "\nVocê está na 1.0.0.");

        // Notas explicativas vindas da atualização — opcional, pode não haver nada útil.
        String notes = prefs.getString("latest_notes", null);
        // Blank or whitespace-only notes leave the label and the text untouched, as the layout
        // defines them.
        if (notes != null && !notes.trim().isEmpty()) {
            findViewById(R.id.update_notes_label).setVisibility(View.VISIBLE);
            TextView notesText = findViewById(R.id.update_notes);
            notesText.setText(notes.trim());
        }

        updateButton = findViewById(R.id.update_button);
        progressBar = findViewById(R.id.update_progress);
        statusText = findViewById(R.id.update_status);
        updateButton.setOnClickListener(new UpdateClickListener(this, 0));

        View later = findViewById(R.id.update_later);
        // When the update is mandatory, only the update button and back (which exits) remain.
        later.setVisibility(mandatory ? View.GONE : View.VISIBLE);
        later.setOnClickListener(new UpdateClickListener(this, 1));

        // Key navigation starts on the update button.
        updateButton.requestFocus();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Se a pessoa acabou de voltar das configurações de “instalar apps desconhecidos”
        // com um APK baixado na mão, segue direto para o instalador.
        if (downloadedApk != null
                && (Build.VERSION.SDK_INT < Build.VERSION_CODES.O
                || getPackageManager().canRequestPackageInstalls())) {
            // Picks up the install that requestInstall paused while the user was in settings.
            openInstaller(downloadedApk);
        }
    }

    @Override
    public final void onBackPressed() {
        if (mandatory) {
            // finishAffinity also closes the activities below this one in the task, so the app
            // cannot be reached without updating.
            finishAffinity();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public final void onDestroy() {
        // shutdownNow interrupts any task still running, so no work outlives the screen.
        executor.shutdownNow();
        super.onDestroy();
    }

    public final void showStatus(String message) {
        statusText.setText(message);
        statusText.setVisibility(View.VISIBLE);
    }

    public final void requestInstall(File apk) {
        // canRequestPackageInstalls only exists from API 26. Below that version the check is
        // skipped and the installer opens directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !getPackageManager().canRequestPackageInstalls()) {
            showStatus("Permita que a Braravio instale atualizações e volte para esta tela.");
            try {
                // The "package:" URI opens the settings page for this app only. If no activity
                // handles it, the catch shows the manual path instead.
                startActivity(new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,
                        Uri.parse("package:" + getPackageName())));
            } catch (RuntimeException ignored) {
                showStatus("Ative \"Instalar apps desconhecidos\" para a Braravio nas configurações do aparelho.");
            }
            // The install does not happen here; onResume retries it once the user comes back.
            return;
        }
        openInstaller(apk);
    }

    public final void openInstaller(File apk) {
        // The authority is the package name plus ".arquivos" (the FileProvider of the manifest, whose
        // paths give cache/atualizacao).
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".arquivos", apk);
        // The read-URI grant lets the installer read the content URI. NEW_TASK launches the
        // installer in its own task.
        Intent install = new Intent(Intent.ACTION_VIEW)
                .setDataAndType(uri, "application/vnd.android.package-archive")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            startActivity(install);
        } catch (RuntimeException strict) {
            String url = ((SharedPreferences) MovixApp.instance.container.prefs).getString("latest_url", null);
            String fallback = url != null
                    ? (url.startsWith("http") ? url : "https://downloads.example".concat(url))
                    : null;
            showStatus("Este aparelho não abriu o instalador. Baixe pelo navegador: "
                    + fallback);
        }
    }
}
