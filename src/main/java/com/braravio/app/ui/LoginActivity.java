package com.braravio.app.ui;

import app.dispatch.CallbackAdapter;

import app.tasks.PollTask;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.braravio.app.MovixApp;
import com.braravio.app.R;

import app.playservices.PlayServicesChecker;

import app.playservices.PlayServicesInfo;

import session.SessionManager;

import org.json.JSONObject;

import app.callbacks.LoginClickListener;
import app.callbacks.LoginCallback;
import app.callbacks.ApiRequestTask;
import app.callbacks.BaseActivity;

import app.support.AsyncRunner;

import app.util.DeviceUtils;

/**
 * Tela de entrada. Na TV, ou sem o Google Play Services, a entrada é por um
 * código de emparelhamento consultado periodicamente; nos demais aparelhos,
 * entra-se com Google ou como convidado.
 */
public class LoginActivity extends BaseActivity {

    /**
     * Delay between pairing-status polls, in milliseconds; pollIntervalMs starts from this value.
     */
    private static final long DEFAULT_POLL_INTERVAL_MS = 3000;

    /** Class markers some callers read; they carry no value. */
    public static final int MARKER = 0;
    public static final int FLAG_NONE = 0;

    /** Fluxo de upgrade: convidado pedindo uma sessão de verdade. */
    public boolean upgrading;
    /** Entrada por código de emparelhamento (TV ou aparelho sem Google Play Services). */
    public boolean usePairing;

    public String pairingCode;
    public long pollIntervalMs = DEFAULT_POLL_INTERVAL_MS;

    public Button googleButton;
    public View guestView;
    public TextView messageView;

    public boolean polling;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final PollTask pollTask = new PollTask(this, 29);

    /** Grava a sessão devolvida pelo servidor e abre a Home numa tarefa nova. */
    public static void onLoginSuccess(LoginActivity activity, JSONObject resp) {
        // A missing "usuario" object stores an empty name with admin and guest false; a missing
        // "token" is stored as an empty string, as optString returns "" by default.
        JSONObject u = resp.optJSONObject("usuario");
        SessionManager session = MovixApp.instance.container;
        String token = resp.optString("token");
        String name = u != null ? u.optString("nome") : "";
        boolean admin = u != null && u.optBoolean("admin");
        boolean guest = u != null && u.optBoolean("convidado");
        ((SharedPreferences) session.prefs).edit().putString("token", token).putString("name", name)
            .putBoolean("admin", admin).putBoolean("guest", guest).apply();
        Intent i = new Intent(activity, HomeActivity.class);
        // NEW_TASK with CLEAR_TASK drops this screen and everything under it, so Back from Home
        // does not return to login.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(i);
    }

    /** onLoginSuccess under the names other callers use. */
    public static void finishLogin(LoginActivity activity, JSONObject resp) {
        onLoginSuccess(activity, resp);
    }

    public static void saveSession(LoginActivity activity, JSONObject resp) {
        onLoginSuccess(activity, resp);
    }

    /** The pairing code expired (HTTP 410): a new one is asked. */
    public final void onPairingExpired() {
        requestPairingCode();
    }

    /** A poll that did not log in (the code is still waiting, or the poll failed): polling goes on. */
    public final void onPairingFailed() {
        schedulePoll();
    }

    public final void schedulePoll() {
        // Any pending poll is removed first, so at most one poll is ever queued. A new one is
        // posted only while polling and once a code exists.
        handler.removeCallbacks(pollTask);
        if (polling && pairingCode != null) {
            handler.postDelayed(pollTask, pollIntervalMs);
        }
    }

    public final void updateButtons(boolean busy) {
        // The Google button is enabled only when not busy and a "google_client" value is stored.
        googleButton.setEnabled(!busy
            && ((SharedPreferences) MovixApp.instance.container.prefs).getString("google_client", null) != null);
        guestView.setEnabled(!busy);
    }

    public final void showMessage(String msg) {
        messageView.setText(msg);
        // Passing null hides the message; any other text shows it.
        messageView.setVisibility(msg == null ? View.GONE : View.VISIBLE);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        // The upgrade flow needs both the extra and a session that allows upgrading.
        upgrading = getIntent().getBooleanExtra("upgrade", false)
            && MovixApp.instance.container.canUpgrade();

        // Pairing is the default. Only a non-TV device whose Play Services check returns 0
        // switches to Google/guest entry.
        boolean pairing = true;
        if (!DeviceUtils.isTv(this)) {
            try {
                if (PlayServicesChecker.instance.checkAvailability(this, PlayServicesInfo.VERSION_CODE) == 0) {
                    pairing = false;
                }
            } catch (RuntimeException | NoClassDefFoundError ignored) {
                // sem o Google Play Services, fica a entrada por código
            }
        }
        usePairing = pairing;

        messageView = findViewById(R.id.login_msg);
        googleButton = findViewById(R.id.btn_google);
        guestView = findViewById(R.id.btn_guest);

        TextView title = findViewById(R.id.login_title);
        TextView hint = findViewById(R.id.login_hint);
        if (usePairing) {
            title.setText(upgrading ? "Entre para assistir" : "Conecte com o celular");
            hint.setText("Sem digitar nada na TV.");
            findViewById(R.id.login_panel).setVisibility(View.VISIBLE);
            findViewById(R.id.btn_pair_refresh).setOnClickListener(new LoginClickListener(this, 0));
        } else {
            title.setText(upgrading ? "Entre para assistir" : "Bem-vindo à Braravio");
            hint.setText(upgrading
                ? "É grátis. Sua Minha lista vem junto."
                : "Filmes, séries, novelas e animes em um só lugar.");
            googleButton.setVisibility(View.VISIBLE);
            googleButton.setOnClickListener(new LoginClickListener(this, 1));
            // Sem o client id do Google, o botão fica desativado.
            if (((SharedPreferences) MovixApp.instance.container.prefs).getString("google_client", null) == null) {
                googleButton.setEnabled(false);
                showMessage("O login com Google está indisponível no momento. Tente mais tarde ou continue como convidado.");
            }
        }

        // No fluxo de upgrade não há "entrar como convidado".
        guestView.setVisibility(upgrading ? View.GONE : View.VISIBLE);
        guestView.setOnClickListener(new LoginClickListener(this, 2));

        AsyncRunner.runAsync(new ApiRequestTask(5), new LoginCallback(this, 0));
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Polling stops here, so nothing polls while the screen is not in the foreground.
        polling = false;
        handler.removeCallbacks(pollTask);
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (!usePairing) return;
        polling = true;
        // The first resume asks for a code. Later resumes reuse the current code and just restart
        // polling.
        if (pairingCode == null) requestPairingCode();
        else schedulePoll();
    }

    /** Descarta o código atual e pede um novo ao backend. */
    public final void requestPairingCode() {
        handler.removeCallbacks(pollTask);
        // With the code cleared, schedulePoll posts nothing until a new code arrives.
        pairingCode = null;
        ((TextView) findViewById(R.id.pair_code)).setText("······");
        ((TextView) findViewById(R.id.pair_status)).setText("Gerando código…");
        AsyncRunner.runAsync(new CallbackAdapter(this, 22), new LoginCallback(this, 1));
    }
}
