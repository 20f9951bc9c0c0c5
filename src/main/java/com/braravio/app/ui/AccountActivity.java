/*
 * Account screen with a header (initials, name, subtitle, badges) and four containers (account,
 * navigation, network, footer) filled with rows built by addRow. onCreate reads guest status from
 * the shared SessionManager, wires the login and menu buttons, and draws the header and sections
 * from stored preferences. onResume starts loadAccountStatus, whose AccountCallback is given this
 * activity. renderSections clears every container before adding rows, so it can run again whenever
 * fields such as watchedCount, deviceCount or isGoogleAccount change. Row actions are
 * AccountActionRunnable instances told apart by an int code.
 */
package com.braravio.app.ui;

import app.dispatch.DispatchTask;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textfield.TextInputLayout;
import com.braravio.app.MovixApp;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import session.SessionManager;

import org.json.JSONObject;

import app.callbacks.AccountActionRunnable;
import app.callbacks.AccountCallback;
import app.callbacks.AccountMenuClickListener;
import app.callbacks.AccountSyncTask;
import app.callbacks.ActionClickListener;
import app.callbacks.AvatarResultListener;
import app.callbacks.BaseActivity;
import app.callbacks.DialogShowListener;
import app.callbacks.RunnableClickListener;

import app.support.AdManager;
import app.support.AsyncRunner;

import catalog.Episode;

import app.text.NumberAppender;
import app.strings.StringAppender;

public class AccountActivity extends BaseActivity {
    public static final int STATE_DEFAULT;
    /**
     * -1 means not yet known; renderSections shows the count only when above 0, so -1 and 0 both
     * give the generic subtitle.
     */
    public int watchedCount;
    public String subtitle;
    public boolean isGuest;
    /**
     * Starts at 1, so the devices row reads as this device alone until a larger value is stored.
     */
    public int deviceCount;
    public boolean isGoogleAccount;
    public String pendingName;
    /**
     * Registered in the constructor because the activity-result API requires registration before
     * the activity is started.
     */
    public final ActivityResultLauncher<android.content.Intent> signInLauncher;
    public boolean unusedFlag;

    public AccountActivity() {
        this.subtitle = "";
        this.deviceCount = 1;
        this.watchedCount = -1;
        this.signInLauncher = this.registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new AvatarResultListener(this, 2));
    }

    /**
     * Puts the error on the nearest TextInputLayout ancestor so it shows in the Material layout; a
     * field with no such ancestor shows it on the EditText itself. The empty loop body only walks
     * up the parent chain.
     */
    public static void setFieldError(EditText editText, String string) {
        ViewParent viewParent;
        for (viewParent = editText.getParent(); viewParent != null && !(viewParent instanceof TextInputLayout); viewParent = viewParent.getParent()) {
        }
        if (viewParent != null) {
            ((TextInputLayout)viewParent).setError(string);
            return;
        }
        editText.setError(string);
    }

    /**
     * Both buttons get null listeners here. The DialogShowListener receives the dialog, both
     * fields, isPassword and the caller's listener once the dialog is shown, and that is where any
     * handling of the input is attached.
     */
    public final void showEditDialog(String title, String message, String hint, int inputType, String value, String action, boolean isPassword, AvatarResultListener listener) {
        View view = LayoutInflater.from(this).inflate(2131558460, null);
        TextInputLayout textInputLayout = (TextInputLayout)view.findViewById(2131362035);
        EditText input = (EditText)view.findViewById(2131362034);
        textInputLayout.setHint(hint);
        input.setInputType(inputType);
        // Password input types get the show/hide toggle
        if ((inputType & 0x80) != 0) {
            textInputLayout.setEndIconMode(1);
        }
        // Preloads the current value with the caret at its end, e.g. "Ana" puts the selection at
        // 3.
        if (value != null) {
            input.setText(value);
            input.setSelection(value.length());
        }
        EditText password = (EditText)view.findViewById(2131362036);
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this).setTitle(title).setView(view);
        builder.setNegativeButton("Cancelar", null);
        builder.setPositiveButton(action, null);
        if (message != null) {
            builder.setMessage(message);
        }
        AlertDialog dialog = builder.create();
        // Keeps a stray tap outside the dialog from discarding what was typed.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnShowListener(new DialogShowListener(isPassword, dialog, textInputLayout, view, listener, input, password));
        dialog.show();
        input.requestFocus();
    }

    public final void loadAccountStatus() {
        // The request runs off the main thread; AccountCallback gets this activity to act on the
        // result.
        AsyncRunner.runAsync(new app.callbacks.ApiRequestTask(26), new AccountCallback(this, 0));
    }

    public final void renderSections() {
        SessionManager session = MovixApp.instance.container;
        ViewGroup account = (ViewGroup)this.findViewById(2131361845);
        // Each container is emptied first, so repeated calls replace rows instead of appending
        // duplicates.
        account.removeAllViews();
        ViewGroup navigation = (ViewGroup)this.findViewById(2131361849);
        navigation.removeAllViews();
        ViewGroup network = (ViewGroup)this.findViewById(2131361847);
        network.removeAllViews();
        ViewGroup footer = (ViewGroup)this.findViewById(2131361848);
        footer.removeAllViews();
        // Guests lose the whole account block: its container and the view above it are hidden, and
        // no rows go into it.
        this.findViewById(2131361846).setVisibility(this.isGuest ? 8 : 0);
        account.setVisibility(this.isGuest ? 8 : 0);
        if (!this.isGuest) {
            this.addRow(account, 2131231001, "Nome", "Como voc\u00ea aparece na Cinevo", null, new AccountActionRunnable(this, 7));
            if (this.isGoogleAccount) {
                this.addRow(account, 2131231005, "Conta Google", "Voc\u00ea entra com o login do Google", null, null);
            }
            if (!app.util.DeviceUtils.isTv(this)) {
                this.addRow(account, 2131231044, "Conectar uma TV", "Digite o c\u00f3digo que aparece na TV", null, new AccountActionRunnable(this, 8));
            }
            // One device or fewer gives the fixed text; a larger count is passed to NumberAppender
            // with the suffix.
            this.addRow(account, 2131230999, "Aparelhos conectados", (this.deviceCount <= 1) ? "Só este aparelho" : NumberAppender.appendNumber(new StringBuilder(), this.deviceCount, " aparelhos usando a sua conta"), null, new AccountActionRunnable(this, 9));
        }
        if (!this.isGuest) {
            // Profile name falls back to the account name, then to an empty string; kids profiles
            // get " (infantil)" appended.
            this.addRow(navigation, 2131231031, "Perfil: " + ((SharedPreferences)session.prefs).getString("profile_name", ((SharedPreferences)session.prefs).getString("name", "")) + (session.isKidsProfile() ? " (infantil)" : ""), "Trocar, criar ou gerenciar perfis", null, new AccountActionRunnable(this, 0));
            this.addRow(navigation, 2131231031, "Avatar", "Escolha a imagem deste perfil", null, new DispatchTask(this, 19, session));
            // Example: 1 gives "1 título assistido", 5 gives "5 títulos assistidos", and 0 or -1
            // gives the generic text.
            this.addRow(navigation, 2131231008, "Histórico", (this.watchedCount > 0) ? (this.watchedCount + ((this.watchedCount == 1) ? " título assistido" : " títulos assistidos")) : "O que você assistiu", null, new AccountActionRunnable(this, 1));
        }
        this.addRow(navigation, 2131230984, "Minha lista", "Títulos que você guardou", null, new AccountActionRunnable(this, 2));
        if (app.core.Playback.canPlay(this)) {
            // With no action, addRow makes the row inert and hides its trailing view. The click
            // listener set below makes the row clickable again, and focusable so a TV's remote
            // reaches it, to flip the toggle.
            View nextEpisodeRow = this.addRow(navigation, 2131231040, "Próximo episódio sozinho", "Ao terminar cada episódio", null, null);
            SwitchMaterial autoplayToggle = (SwitchMaterial)nextEpisodeRow.findViewById(2131362460);
            autoplayToggle.setVisibility(0);
            // The toggle shows the stored preference, which is true when it has never been saved.
            autoplayToggle.setChecked(((SharedPreferences)session.prefs).getBoolean("autoplay_next", true));
            nextEpisodeRow.findViewById(2131362457).setVisibility(8);
            nextEpisodeRow.setOnClickListener(new ActionClickListener(session, 0, autoplayToggle));
            nextEpisodeRow.setFocusable(true);
            // The value column shows the label for the stored audio choice; null is passed when
            // none is saved.
            this.addRow(navigation, 2131230981, "\u00c1udio preferido", "Usado ao abrir um v\u00eddeo", Episode.audioLabel(((SharedPreferences)session.prefs).getString("preferred_audio", null)), new AccountActionRunnable(this, 6));
        }
        JSONObject adsConfig = AdManager.getAdsConfig(this);
        // A missing horasSemAnuncio key means 2 hours. No ads config means 0, which skips both ad
        // rows.
        int hoursFree = (adsConfig != null) ? adsConfig.optInt("horasSemAnuncio", 2) : 0;
        if (hoursFree > 0) {
            if (AdManager.isAdFree()) {
                // Shows the end of the ad-free period as HH:mm in the default locale, from the
                // ad_free_until millis stored in preferences.
                this.addRow(network, 2131230992, "Sem an\u00fancios", NumberAppender.concat("At\u00e9 as ", new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date(((SharedPreferences)MovixApp.instance.container.prefs).getLong("ad_free_until", 0L)))), null, null);
            }
            else if (AdManager.getAdsConfig(this) != null && AdManager.rewardedAd != null) {
                // The reward offer appears only when a rewarded ad is loaded. The hours text is "1
                // hora" for 1 and "N horas" otherwise, e.g. "2 horas".
                final String hours = hoursFree + ((hoursFree == 1) ? " hora" : " horas");
                this.addRow(network, 2131231033, StringAppender.join("Ficar ", hours, " sem an\u00fancios"), "Assista a 1 an\u00fancio curto", null, new AccountSyncTask(this, hours, 0));
            }
        }
        // When an update is known, the row title names the latest version and is recoloured
        // through the view addRow returns.
        if (session.hasUpdate()) {
            ((TextView)this.addRow(network, 2131231000, "Nova versão " + ((SharedPreferences)session.prefs).getString("latest_name", ""), "Baixar e instalar pelo app", null, new AccountActionRunnable(this, 3)).findViewById(2131362461)).setTextColor(this.getColor(2131100453));
        }
        this.addRow(network, 2131231010, "Versão do app", null, "1.0.0", null);
        // Sign-out is shown to everyone, with its label adapted to guests. Its label and icon
        // share one tint, as do those of the delete row below, which only signed-in users get.
        View signOutRow = this.addRow(footer, 2131231016, this.isGuest ? "Sair do modo convidado" : "Sair da conta", null, null, new AccountActionRunnable(this, 4));
        int color = this.getColor(2131099715);
        TextView label = (TextView)signOutRow.findViewById(2131362461);
        label.setTextColor(color);
        ImageView icon = (ImageView)signOutRow.findViewById(2131362458);
        icon.setColorFilter(color);
        if (!this.isGuest) {
            View deleteRow = this.addRow(footer, 2131230998, "Excluir conta", "Apaga a conta, a Minha lista e o histórico", null, new AccountActionRunnable(this, 5));
            int color2 = this.getColor(2131099715);
            TextView label2 = (TextView)deleteRow.findViewById(2131362461);
            label2.setTextColor(color2);
            ImageView icon2 = (ImageView)deleteRow.findViewById(2131362458);
            icon2.setColorFilter(color2);
        }
    }

    public final void renderHeader(final String s) {
        // Null becomes empty. Example: " ana maria silva " trims to "ana maria silva" and splits
        // into three words, giving initials "AS"; "ana" gives "A".
        final String trim = s == null ? "" : s.trim();
        final String[] split = trim.split("\\s+");
        TextView initials = (TextView)this.findViewById(2131361841);
        String text;
        // Checked before the words are used: an empty name splits into one empty word, which has
        // no first letter.
        if (trim.isEmpty()) {
            text = "?";
        }
        else {
            // Initials from the first and last words of the name
            text = new StringBuilder().append(split[0].substring(0, 1)).append((split.length > 1) ? split[split.length - 1].substring(0, 1) : "").toString().toUpperCase();
        }
        initials.setText(text);
        ((TextView)this.findViewById(2131361843)).setText(trim.isEmpty() ? "Minha conta" : trim);
        TextView subtitle = (TextView)this.findViewById(2131361844);
        // Guests always see their fixed subtitle; others see the stored subtitle only when it is
        // not empty.
        subtitle.setText(this.isGuest ? "Navegando sem cadastro" : this.subtitle);
        subtitle.setVisibility((this.isGuest || !this.subtitle.isEmpty()) ? 0 : 8);
        final StringBuilder sb = new StringBuilder();
        if (this.isGuest) {
            sb.append("CONVIDADO");
        }
        if (((SharedPreferences)MovixApp.instance.container.prefs).getBoolean("admin", false)) {
            // Badges are joined with a centered dot, e.g. a guest admin gets "CONVIDADO  ·
            // ADMINISTRADOR"; with no badges the view is hidden.
            sb.append((sb.length() > 0) ? "  ·  " : "").append("ADMINISTRADOR");
        }
        if (this.isGoogleAccount) {
            sb.append((sb.length() > 0) ? "  ·  " : "").append("GOOGLE");
        }
        TextView badge = (TextView)this.findViewById(2131361842);
        badge.setText(sb);
        badge.setVisibility((sb.length() > 0) ? 0 : 8);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(2131558428);
        this.setupNavigation(2131362286);
        SessionManager session = MovixApp.instance.container;
        // Guest status is read once here, and the header and sections below rely on it.
        this.isGuest = session.isGuest();
        this.findViewById(2131361850).setVisibility(this.isGuest ? 0 : 8);
        TextView loginButton = (TextView)this.findViewById(2131361851);
        // TVs get a phone-pairing label instead of Google sign-in; the click goes to
        // AccountMenuClickListener code 0 either way.
        loginButton.setText(app.util.DeviceUtils.isTv(this) ? "Conectar com o celular" : "Entrar com Google");
        loginButton.setOnClickListener(new AccountMenuClickListener(this, 0));
        this.findViewById(2131361854).setVisibility(this.isGuest ? 8 : 0);
        this.findViewById(2131361853).setOnClickListener(new AccountMenuClickListener(this, 1));
        this.findViewById(2131361856).setOnClickListener(new AccountMenuClickListener(this, 2));
        this.findViewById(2131361858).setOnClickListener(new AccountMenuClickListener(this, 3));
        // Drawn from stored preferences first. onResume then runs loadAccountStatus, both right
        // after creation and each time the screen returns to the foreground.
        this.renderHeader(this.isGuest ? "Convidado" : ((SharedPreferences)session.prefs).getString("name", ""));
        this.renderSections();
    }

    @Override
    public final void onResume() {
        super.onResume();
        this.loadAccountStatus();
    }

    public final View addRow(ViewGroup group, int icon, String title, String subtitle, String value, Runnable action) {
        // Thin divider between rows of the same section
        if (group.getChildCount() > 0) {
            final View separator = new View(this);
            // Height is half of dp(1), at least one pixel: if dp returns 3, 3/2 = 1; if it returns
            // 1, 1/2 = 0 and max raises it to 1.
            final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, Math.max(1, app.util.DeviceUtils.dp(this, 1) / 2));
            params.setMarginStart(app.util.DeviceUtils.dp(this, 64));
            params.setMarginEnd(app.util.DeviceUtils.dp(this, 12));
            separator.setLayoutParams(params);
            separator.setBackgroundColor(this.getColor(2131099775));
            group.addView(separator);
        }
        // Inflated against the group for its layout params but not attached, so it is added only
        // after it is filled in.
        View row = LayoutInflater.from(this).inflate(2131558484, group, false);
        ((ImageView)row.findViewById(2131362458)).setImageResource(icon);
        ((TextView)row.findViewById(2131362461)).setText(title);
        TextView subtitleText = (TextView)row.findViewById(2131362459);
        subtitleText.setText(subtitle);
        // A null subtitle or value hides that text view instead of leaving an empty line.
        subtitleText.setVisibility(subtitle != null ? 0 : 8);
        TextView valueText = (TextView)row.findViewById(2131362462);
        valueText.setText(value);
        valueText.setVisibility(value != null ? 0 : 8);
        // Rows with an action are clickable through RunnableClickListener; rows without one hide
        // the trailing view and are neither clickable nor focusable.
        if (action != null) {
            row.setOnClickListener(new RunnableClickListener(action, 0));
        }
        else {
            row.findViewById(2131362457).setVisibility(8);
            row.setClickable(false);
            row.setFocusable(false);
        }
        group.addView(row);
        // Returned so callers can restyle the row, as the autoplay, update and sign-out rows do.
        return row;
    }
    
    static {
        STATE_DEFAULT = 0;
    }
}
