/*
 * Maps an integer endpoint code to one call on the shared MovixApp.instance.appServices helper and
 * returns its result, or Boolean.TRUE where the response body is not used. run() is the
 * ThrowingTask entry point, so an ApiException from a request reaches whoever runs the task. The
 * same object also acts as a window-insets listener that turns inset sizes into view padding; that
 * part does not use the endpoint code.
 */
package app.callbacks;

import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import com.braravio.app.MovixApp;

import app.api.ApiHelper;
import app.support.ThrowingTask;
import catalog.ApiException;

import org.json.JSONObject;

/** Chamadas à API escolhidas pelo código recebido; também aplica os insets da janela como padding. */
public final class ApiRequestTask implements OnApplyWindowInsetsListener, ThrowingTask {
    /**
     * Fixed at construction and read only by run(); any value without its own case falls to the
     * default branch.
     */
    public final int endpoint;

    public ApiRequestTask(int endpoint) {
        this.endpoint = endpoint;
    }

    @Override
    public Object run() throws ApiException {
        // Most branches return whatever request gives back. Codes 3 and 29 drop the DELETE
        // response and return TRUE only after the call succeeds, since an ApiException there still
        // propagates.
        switch (endpoint) {
            case 1:
                return MovixApp.instance.appServices.request("GET", "/reportar", null);
            case 2:
                return MovixApp.instance.appServices.request("GET", "/historico", null);
            case 3:
                MovixApp.instance.appServices.request("DELETE", "/historico", null);
                return java.lang.Boolean.TRUE;
            // Codes 4, 5 and 9 make the identical GET /inicio call, and codes 8 and 11 the
            // identical GET /perfis call.
            case 4:
                return MovixApp.instance.appServices.request("GET", "/inicio", null);
            case 5:
                return MovixApp.instance.appServices.request("GET", "/inicio", null);
            case 6: {
                ApiHelper a = MovixApp.instance.appServices;
                return a.request("POST", "/auth/convidado", new JSONObject());
            }
            case 7:
                return MovixApp.instance.appServices.request("GET", "/minha-lista", null);
            case 8:
                return MovixApp.instance.appServices.request("GET", "/perfis", null);
            case 9:
                return MovixApp.instance.appServices.request("GET", "/inicio", null);
            case 10:
                return MovixApp.instance.appServices.request("GET", "/status", null);
            case 11:
                return MovixApp.instance.appServices.request("GET", "/perfis", null);
            case 12:
                return MovixApp.instance.appServices.request("GET", "/aparelhos", null);
            case 13:
                // Logout swallows ApiException, so code 13 returns TRUE even when the request
                // fails.
                try {
                    MovixApp.instance.appServices.request("POST", "/auth/sair", null);
                } catch (ApiException ignored) {
                }
                return java.lang.Boolean.TRUE;
            case 14:
                // Code 14 is the only branch that does not call appServices.request directly.
                return com.braravio.app.util.Notices.fetch();
            case 15:
                return MovixApp.instance.appServices.request("GET", "/tv/pedidos", null);
            case 16: {
                ApiHelper a = MovixApp.instance.appServices;
                return a.request("POST", "/tv/anuncio", new JSONObject());
            }
            case 26:
                // The account summary: usuario {convidado, email, nome} and conta {temSenha, google,
                // aparelhos, assistidos, avatarId, avatar, minhaLista}.
                return MovixApp.instance.appServices.request("GET", "/conta", null);
            case 29:
                // Disconnects every device and session of the account but this one.
                MovixApp.instance.appServices.request("DELETE", "/aparelhos", null);
                return java.lang.Boolean.TRUE;
            // Every unlisted code, e.g. 17 or 27, posts an empty JSON object to /tv/anuncio
            // exactly like code 16.
            default: {
                ApiHelper a = MovixApp.instance.appServices;
                return a.request("POST", "/tv/anuncio", new JSONObject());
            }
        }
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
        // Insets for type mask 143 replace whatever padding the view had on all four sides.
        // Returning CONSUMED stops the insets from being applied again below this view.
        Insets bars = insets.getInsets(143);
        v.setPadding(bars.left, bars.top, bars.right, bars.bottom);
        return WindowInsetsCompat.CONSUMED;
    }
}
