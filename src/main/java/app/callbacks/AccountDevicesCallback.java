/*
 * Receives the outcome of two account requests for AccountActivity, chosen by kind. With kind 0,
 * success and failure end the same way: the stored session is cleared and the login screen is
 * started. With any other kind, a failure goes to the activity's own API error handling or a
 * toast. A success turns the JSON device list into a dialog whose labels and ids are built as
 * parallel lists. Those lists go to DialogChoiceListener, which maps a tapped row back to its id.
 */
package app.callbacks;

import android.content.Intent;

import app.support.ResultCallback;
import catalog.ApiException;
import com.braravio.app.MovixApp;
import com.braravio.app.ui.AccountActivity;
import com.braravio.app.ui.LoginActivity;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import json.JsonUtils;
import util.ViewUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

public final class AccountDevicesCallback implements ResultCallback {

    public final AccountActivity activity;
    public final int kind;

    public AccountDevicesCallback(AccountActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onError(ApiException error) {
        switch (kind) {
            case 0:
        int i = AccountActivity.STATE_DEFAULT;
        AccountActivity acc = this.activity;
        // This runs on error as well as on success, so kind 0 leaves the user logged out and on
        // the login screen either way.
        MovixApp.instance.container.clearSession();
        Intent intent = new Intent(acc, LoginActivity.class);
        intent.addFlags(0x10008000);
        acc.startActivity(intent);
                break;
            default:
        AccountActivity acc2 = this.activity;
        // The toast is only a fallback, for when handleApiError reports it did not deal with the
        // error.
        if (!acc2.handleApiError(error)) ViewUtils.toast(acc2, error.getMessage());
                break;
        }
    }

    @Override
    public final void onResult(Object data) {
        switch (kind) {
            case 0:
        Boolean result = (Boolean) data;
        int i = AccountActivity.STATE_DEFAULT;
        AccountActivity acc = this.activity;
        MovixApp.instance.container.clearSession();
        Intent intent = new Intent(acc, LoginActivity.class);
        intent.addFlags(0x10008000);
        acc.startActivity(intent);
                break;
            default:
        JSONObject devices = (JSONObject) data;
        AccountActivity acc2 = this.activity;
        // The response can arrive after the user has left the screen, so no dialog is built for a
        // finishing or destroyed activity.
        if (acc2.isFinishing() || acc2.isDestroyed()) return;
        JSONArray list = devices.optJSONArray("aparelhos");
        ArrayList<String> idsList = new ArrayList<>();
        ArrayList<String> labelsList = new ArrayList<>();
        // A missing aparelhos array yields no rows. Null entries are skipped without adding to
        // either list. Every kept device adds exactly one id and one label, so the two lists stay
        // index-aligned with the dialog rows.
        for (int i2 = 0; list != null && i2 < list.length(); i2++) {
            JSONObject device = list.optJSONObject(i2);
            if (device == null) continue;
            boolean tv = "tv".equals(device.optString("tipo"));
            boolean thisDevice = device.optBoolean("esteAparelho");
            // The current device gets a null id, so tapping its row opens no disconnect prompt.
            idsList.add(thisDevice ? null : JsonUtils.optStringOrNull("id", device));
            String lastUsed;
            if (thisDevice) {
                lastUsed = " (este aparelho)";
            } else {
                String usedAt = JsonUtils.optStringOrNull("ultimoUso", device);
                String usage = "";
                if (usedAt != null) {
                    try {
                        // The timestamp is read as UTC. DateFormat.parse stops after the seconds
                        // field, so any trailing fraction or zone suffix is ignored.
                        DateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
                        format.setTimeZone(TimeZone.getTimeZone("UTC"));
                        Date date = format.parse(usedAt);
                        if (date != null) {
                            // Whole days since last use, truncated. 36 hours gives 1 ("usado
                            // ontem") and 71 hours gives 2. A timestamp in the future gives a
                            // negative value, which falls into "usado hoje".
                            long days = (System.currentTimeMillis() - date.getTime()) / 86400000L;
                            usage = days <= 0L ? "usado hoje"
                                    : days == 1L ? "usado ontem" : "usado há " + days + " dias";
                        }
                    } catch (ParseException ignored) {
                        // data ilegível: fica sem rótulo de uso
                    }
                }
                lastUsed = " · " + usage;
            }
            // Each label starts with one emoji and a space, three chars in all because these emoji
            // are surrogate pairs. DialogChoiceListener strips exactly those three chars and cuts
            // at " · " to get the name back.
            labelsList.add((tv ? "📺 "
                    : "navegador".equals(device.optString("tipo")) ? "💻 " : "📱 ") + device.optString("nome")
                    + lastUsed);
        }
        int outros = devices.optInt("outros", 0);
        if (outros > 0) {
            // All unnamed accesses share one row with a null id, which keeps the lists aligned and
            // makes the row inert.
            idsList.add(null);
            labelsList.add(outros == 1
                    ? "Mais 1 acesso sem nome (site ou versão antiga do app)"
                    : "Mais " + outros + " acessos sem nome (site ou versão antiga do app)");
        }
        int limite = devices.optInt("limite", 3);
        // This counts raw array entries, including any null ones skipped above, and leaves out the
        // unnamed accesses.
        int count = (list != null ? list.length() : 0);
        MaterialAlertDialogBuilder alert = new MaterialAlertDialogBuilder(acc2).setTitle("Aparelhos conectados · " + count + "/" + limite);
        CharSequence[] items = labelsList.toArray(new String[0]);
        DialogChoiceListener choice = new DialogChoiceListener(this, idsList, labelsList, 2);
        alert.setItems(items, choice);
        alert.setNegativeButton("Fechar", null);
        // The size includes the null ids for this device and the unnamed row. So this device plus
        // any unnamed accesses already gives a size of 2 and shows the button.
        if (idsList.size() > 1) {
            alert.setPositiveButton("Desconectar todos os outros", new DialogClickListener(this, 1));
        }
        alert.show();
                break;
        }
    }

}
