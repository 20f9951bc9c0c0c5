/*
 * Performs one blocking request on the app-wide ApiHelper, chosen by kind. The single string
 * argument goes into a JSON body, a URL-encoded path segment or a query parameter. Callers shown
 * here hand it to AsyncRunner.runAsync together with a callback rather than calling run directly.
 * Requests whose response is not needed return Boolean true once request returns; the others
 * return whatever request returns. An ApiException from request propagates unchanged.
 */
package app.callbacks;

import app.api.ApiHelper;
import app.support.ThrowingTask;
import catalog.ApiException;
import com.braravio.app.MovixApp;

import org.json.JSONObject;

public final class ApiCall implements ThrowingTask {

    public final String argument;
    public final int kind;

    public ApiCall(String argument, int kind) {
        this.kind = kind;
        this.argument = argument;
    }

    @Override
    public final Object run() throws ApiException {
        switch (kind) {
            case 0:
        String code = this.argument;
        ApiHelper apiAll = MovixApp.instance.appServices;
        JSONObject body = new JSONObject();
        ApiHelper.putJson(body, "codigo", code);
        // The response is discarded; reaching the return means request did not throw.
        apiAll.request("POST", "/auth/tv/conectar", body);
        return true;
            case 1:
        String name = this.argument;
        ApiHelper apiAll2 = MovixApp.instance.appServices;
        JSONObject body2 = new JSONObject();
        ApiHelper.putJson(body2, "nome", name);
        return apiAll2.request("POST", "/eu", body2);
            case 2:
        String deviceId = this.argument;
        ApiHelper apiAll3 = MovixApp.instance.appServices;
        // The id is URL-encoded so characters such as / or spaces stay inside one path segment.
        apiAll3.request("DELETE", "/aparelhos/" + ApiHelper.urlEncode(deviceId), null);
        return true;
            // Kind 3 sends the same request as kind 0, and kind 8 the same as kind 2. The choice
            // between them only matters to the caller.
            case 3:
        String code2 = this.argument;
        ApiHelper apiAll4 = MovixApp.instance.appServices;
        JSONObject body3 = new JSONObject();
        ApiHelper.putJson(body3, "codigo", code2);
        apiAll4.request("POST", "/auth/tv/conectar", body3);
        return true;
            case 4:
        String serverId = this.argument;
        ApiHelper apiLogin = MovixApp.instance.appServices;
        JSONObject body4 = new JSONObject();
        ApiHelper.putJson(body4, "id", serverId);
        return apiLogin.request("POST", "/auth/tv/status", body4);
            case 5:
        String idToken = this.argument;
        ApiHelper apiAll5 = MovixApp.instance.appServices;
        JSONObject body5 = new JSONObject();
        ApiHelper.putJson(body5, "idToken", idToken);
        return apiAll5.request("POST", "/auth/google", body5);
            case 6:
        String avatar = this.argument;
        ApiHelper apiAll6 = MovixApp.instance.appServices;
        JSONObject body6 = new JSONObject();
        ApiHelper.putJson(body6, "avatar", avatar);
        apiAll6.request("POST", "/perfis/principal", body6);
        return true;
            case 7:
        String query = this.argument;
        ApiHelper apiAll7 = MovixApp.instance.appServices;
        // The search text is URL-encoded before being appended after q=, so an & or a space in it
        // cannot split the query string.
        return apiAll7.request("GET", "/pesquisa?q=" + ApiHelper.urlEncode(query), null);
            case 8:
        String deviceId2 = this.argument;
        ApiHelper apiAll8 = MovixApp.instance.appServices;
        apiAll8.request("DELETE", "/aparelhos/" + ApiHelper.urlEncode(deviceId2), null);
        return true;
            case 9:
        String requestId = this.argument;
        ApiHelper apiDel = MovixApp.instance.appServices;
        apiDel.request("DELETE", "/tv/anuncio?pedido=" + ApiHelper.urlEncode(requestId), null);
        return true;
            // Any kind not listed above, negatives included, lands here and fetches the
            // /tv/anuncio record for the given pedido.
            default:
        String requestId2 = this.argument;
        ApiHelper apiRequest = MovixApp.instance.appServices;
        return apiRequest.request("GET", "/tv/anuncio?pedido=" + ApiHelper.urlEncode(requestId2), null);
        }
    }

}
