/*
 * Bundles several unrelated roles in one class: the integer type given to the constructor picks
 * the branch each interface method takes, and target holds the object that branch works on.
 * request() is the HTTP path. It builds the URL, adds token and profile headers from the
 * SessionManager in target, sends an optional JSON body and returns the parsed JSON. Failures come
 * back as ApiException, after side effects for some status codes. onResult and onError receive the
 * outcome of a background request and fill or report on the screen chosen by type, while the
 * StatusPoller branches repost a poll every 3 seconds on the main handler until the poller is
 * stopped or released. Other branches write binder requests, create instances, read bytes from the
 * InputStream in target, rewind the ByteBuffer in target, or translate app set ID failures.
 */
package app.api;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.data.DataRewinder;
import com.google.android.gms.internal.ads.k5;
import com.braravio.app.MovixApp;
import com.braravio.app.ui.CommentsActivity;
import com.braravio.app.ui.DetailsActivity;
import com.braravio.app.ui.HomeActivity;
import com.braravio.app.ui.LoginActivity;
import com.braravio.app.ui.MyListActivity;
import com.braravio.app.ui.ProfilesActivity;

import app.callbacks.ActionClickListener;
import app.callbacks.ApiRequestTask;
import app.callbacks.BaseActivity;
import app.callbacks.CardAdapter;
import app.callbacks.CollectionEntry;
import app.callbacks.DeferredTask;
import app.callbacks.DetailsActionListener;
import app.callbacks.DetailsLoadTask;
import app.callbacks.EllipsisCheckRunnable;
import app.callbacks.FocusRunnable;
import app.callbacks.HomeActivityTask;
import app.callbacks.HomeSection;
import app.callbacks.WatchedEntry;
import app.callbacks.ReadMoreToggle;
import app.callbacks.SectionAdapter;
import app.callbacks.TextListAdapter;
import app.callbacks.TitleLoader;
import app.core.AppSetIdClient;
import app.core.Playback;
import app.dispatch.DispatchTask;
import app.dispatch.StatusPoller;
import app.support.AppState;
import app.support.AsyncRunner;
import app.support.ResultCallback;
import appset.AppSetIdSource;
import binder.BinderClient;
import binder.BinderProxy;
import binderstub.TaskCallbackStub;
import catalog.ApiException;
import catalog.Episode;
import catalog.MediaItem;
import gmsapi.StatusException;
import gmsclient.BaseClient;
import identity.IdentityCallback;
import identity.ParcelHelper;
import identity.PrimaryClient;
import identity.PrimaryService;
import identity.SecondaryClient;
import identity.SecondaryService;
import identityrequest.PrimaryRequest;
import identityrequest.SecondaryRequest;
import imagereader.ByteReader;
import imagereader.EndOfStreamException;
import inject.Component;
import inject.ComponentHolder;
import inject.Creator;
import inject.InstanceFactory;
import inject.Resolver;
import json.JsonUtils;
import navigation.RestartTask;
import remotecall.RemoteInvocation;
import requests.ServiceRequest;
import session.SessionManager;
import tasks.CompletionSource;
import tasks.ResultContinuation;
import tasks.TaskResult;
import app.ui.UiUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Chamadas à API do servidor e callbacks de resultado das telas do app.
 * O comportamento de cada instância depende de {@link #type}.
 */
public final class ApiHelper implements ByteReader, DataRewinder, RemoteInvocation, ResultContinuation, ResultCallback, Creator, Resolver {

    /** Prefixo do contrato da API. */
    private static final String API_PREFIX = "/api/app/v1";

    /**
     * The object each role works on, cast according to type: a SessionManager in request, an
     * activity or StatusPoller in the result callbacks, an InputStream or ByteBuffer for the byte
     * readers, and a request, component, factory or client elsewhere. A wrong class fails with
     * ClassCastException at the call.
     */
    public Object target;
    /**
     * Selects the branch in create, accept, onError and onResult; values that match no case fall
     * to each switch's default branch, so an instance must be built with the type meant for the
     * callback it is handed to.
     */
    public final int type;

    // ------------------------------------------------ utilidades

    public static String urlEncode(String valor) {
        try {
            // URLEncoder produces form encoding, where a space becomes "+"; swapping that for
            // "%20" makes the result usable in a URL path as well, e.g. "a b" becomes "a%20b",
            // while a literal plus is already encoded as "%2B" and is left alone.
            return URLEncoder.encode(valor, "UTF-8").replace("+", "%20");
        } catch (IOException e) {
            // Reached only if the UTF-8 charset were reported as unsupported; the value is then
            // returned unencoded.
            return valor;
        }
    }

    /** urlEncode under the name some callers use. */
    public static String encode(String valor) {
        return urlEncode(valor);
    }

    /** putQuietly under the names some callers use. */
    public static void put(JSONObject o, String k, Object v) {
        putQuietly(o, k, v);
    }

    public static void putJson(JSONObject o, String k, Object v) {
        putQuietly(o, k, v);
    }

    public ApiHelper(int type) {
        this.type = type;
    }


    public ApiHelper(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    /**
     * Type 7 matches no case in the switches of this class, so such an instance always reaches
     * their default branches.
     */
    public ApiHelper() {
        this.type = 7;
        this.target = new ArrayList<>();
    }

    private final void ignoreError(ApiException error) {}

    public static JSONObject profileJson(String nome, int cor, String avatar, boolean infantil) {
        JSONObject o = new JSONObject();
        // A null avatar is stored as an empty string so the key is always present; the other three
        // values are put as given.
        putQuietly(o, "avatar", avatar != null ? avatar : "");
        putQuietly(o, "nome", nome);
        putQuietly(o, "infantil", infantil);
        putQuietly(o, "cor", cor);
        return o;
    }

    public static void putQuietly(JSONObject o, String k, Object v) {
        // JSONObject.put throws JSONException for a null key or a non-finite number; such an entry
        // is dropped silently instead of failing the caller.
        try { o.put(k, v); } catch (JSONException ignored) { }
    }

    /** Lê um InputStream inteiro como texto UTF-8 e o fecha. */
    public static String readStream(InputStream in) throws IOException {
        // The stream passed in and the buffer are both closed when the block ends, even on an
        // exception, so callers cannot reuse the stream afterwards.
        try (InputStream closeable = in; ByteArrayOutputStream buffer = new ByteArrayOutputStream()) {
            byte[] temp = new byte[8192];
            int n;
            while ((n = closeable.read(temp)) != -1) buffer.write(temp, 0, n);
            // Bytes are collected first and decoded once, so a multi-byte UTF-8 character split
            // across two 8192-byte reads still decodes correctly.
            return buffer.toString("UTF-8");
        }
    }

    /**
     * Performs one HTTP call to the API prefix plus path and returns the parsed JSON body,
     * reporting every failure as ApiException; target must be the SessionManager whose token and
     * profile are sent.
     */
    public JSONObject request(String method, String path, JSONObject body) throws ApiException {
        SessionManager session = (SessionManager) target;
        HttpURLConnection urlConnection = null;
        try {
            // Example: path "/log" with no system property set gives the default host followed by
            // "/api/app/v1/log".
            URL url = new URL(System.getProperty("movix.api.host", "https://app-server.example") + API_PREFIX + path);
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestMethod(method);
            // Connecting and reading each time out after 20 seconds; a timeout is an IOException
            // and ends in the "rede" error below.
            urlConnection.setConnectTimeout(20000);
            urlConnection.setReadTimeout(20000);
            urlConnection.setRequestProperty("Accept", "application/json");
            // Identifica o app e a versão.
            urlConnection.setRequestProperty("X-Movix-App", String.valueOf(1));
            urlConnection.setRequestProperty("X-Movix-Canal", "site");

            // The bearer token is read straight from the session's shared preferences; without one
            // the call goes out unauthenticated and no profile header is sent either.
            String token = ((SharedPreferences) session.prefs).getString("token", null);
            if (token != null) urlConnection.setRequestProperty("Authorization", "Bearer " + token);
            String perfil = session.getProfileId();
            // The profile header needs both a token and a non-empty profile id; getProfileId must
            // not return null here, since isEmpty is called on its result.
            if (token != null && !perfil.isEmpty()) urlConnection.setRequestProperty("X-Movix-Perfil", perfil);

            if (body != null) {
                // The body is encoded first so fixed-length streaming gets the exact byte count,
                // which is larger than the character count when the JSON holds non-ASCII text.
                byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
                urlConnection.setDoOutput(true);
                urlConnection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                urlConnection.setFixedLengthStreamingMode(bytes.length);
                try (OutputStream out = urlConnection.getOutputStream()) {
                    out.write(bytes);
                }
            }

            int code = urlConnection.getResponseCode();
            // From 400 up, HttpURLConnection throws on getInputStream, so the body is read from
            // the error stream; that stream may be null, which is treated as an empty body.
            InputStream stream = code >= 400 ? urlConnection.getErrorStream() : urlConnection.getInputStream();
            String raw = stream == null ? "" : readStream(stream);
            // An empty body becomes an empty JSONObject, so bodiless answers still produce the
            // defaults below; text that is not a JSON object fails with resposta_invalida.
            JSONObject json = raw.isEmpty() ? new JSONObject() : parseJsonOrFail(raw);

            if (code >= 400) {
                // Missing fields fall back to generic values, e.g. a 503 with an empty body gives
                // error "erro_503" and message "Erro 503 no servidor.".
                String error = json.optString("erro", "erro_" + code);
                String message = json.optString("mensagem", "Erro " + code + " no servidor.");
                // These side effects run before the exception is thrown: an unauthenticated 401
                // wipes the session, a 426 schedules a restart, and a 409 with perfil_invalido
                // clears only the profile and then restarts the same way.
                if (code == 401 && "nao_autenticado".equals(error)) session.clearSession();
                // Posting through the main looper runs the restart on the UI thread, whichever
                // thread made the request.
                if (code == 426) new Handler(Looper.getMainLooper()).post(new RestartTask(1));
                if (code == 409 && "perfil_invalido".equals(error)) {
                    session.clearProfile();
                    new Handler(Looper.getMainLooper()).post(new RestartTask(1));
                }
                throw new ApiException(error, code, message);
            }
            return json;
        } catch (IOException e) {
            // Any I/O failure, whether connecting, timing out or streaming, becomes error "rede"
            // with code 0, a code no HTTP response carries.
            throw new ApiException("rede", 0, "Não foi possível conectar. Confira sua internet e tente de novo.");
        } finally {
            // The connection is disconnected on every path, including the ones that throw
            // ApiException.
            if (urlConnection != null) urlConnection.disconnect();
        }
    }

    private static JSONObject parseJsonOrFail(String raw) throws ApiException {
        try {
            return new JSONObject(raw);
        } catch (JSONException e) {
            // Reached when the body is not a JSON object, for example an HTML page or a top-level
            // JSON array.
            throw new ApiException("resposta_invalida", 0, "O servidor respondeu algo inesperado. Confira o endereço do servidor.");
        }
    }

    /** Envia um registro de erro ao servidor. */
    public void logError(String evento, String mensagem, JSONObject detalhes) throws ApiException {
        // With org.json, putting a null value removes the key, so a null detalhes sends the log
        // without that field.
        JSONObject body = new JSONObject();
        putQuietly(body, "nivel", "erro");
        putQuietly(body, "evento", evento);
        putQuietly(body, "mensagem", mensagem);
        putQuietly(body, "detalhes", detalhes);
        // The response is discarded; a failed log throws ApiException to the caller like any other
        // request.
        request("POST", "/log", body);
    }

    @Override
    public Object create() {
        // Type 19 wraps the parent of the Component in target in a new ComponentHolder; every
        // other type delegates to the InstanceFactory in target.
        switch (this.type) {
            case 19:
                return new ComponentHolder((Component) ((Component) this.target).parent);
            default: {
                // Delega a uma fábrica que precisa já ter sido definida.
                InstanceFactory delegate = (InstanceFactory) this.target;
                // A null target means no factory was set before the first create call, which then
                // fails fast with IllegalStateException.
                if (delegate == null) {
                    throw new IllegalStateException();
                }
                return delegate.create();
            }
        }
    }

    @Override
    public void accept(Object obj, Object obj2) throws RemoteException {
        // Each branch writes a request for a bound service along with a callback built on the
        // given CompletionSource; the outcome reaches the caller through that source, not through
        // a return value.
        switch (this.type) {
            case 5: {
                BaseClient client = (BinderClient) obj;
                CompletionSource source = (CompletionSource) obj2;
                TaskCallbackStub callback = new TaskCallbackStub(source, 0);
                BinderProxy proxy = (BinderProxy) client.getService();
                Parcel data = Parcel.obtain();
                // Parcel layout is interface token, callback binder, then the request; the 1
                // before the request follows the binder convention that marks a parcelable as
                // present.
                data.writeInterfaceToken(proxy.descriptor);
                data.writeStrongBinder(callback);
                ServiceRequest serviceRequest = (ServiceRequest) this.target;
                data.writeInt(1);
                serviceRequest.writeToParcel(data, 0);
                Parcel reply = Parcel.obtain();
                try {
                    // Transaction code 1 is sent synchronously with flags 0; readException
                    // rethrows any exception the remote side wrote into the reply.
                    proxy.remote.transact(1, data, reply, 0);
                    reply.readException();
                    return;
                } finally {
                    // Both parcels return to the pool whether the call succeeded or threw.
                    data.recycle();
                    reply.recycle();
                }
            }
            case 9: {
                BaseClient client = (PrimaryClient) obj;
                CompletionSource source = (CompletionSource) obj2;
                IdentityCallback callback = new IdentityCallback(source, 0);
                // The two identity branches differ only in the request class, the second
                // IdentityCallback argument (0 or 2) and the number passed with the parcel (2 or
                // 3).
                k5 service = (PrimaryService) client.getService();
                PrimaryRequest primaryRequest = (PrimaryRequest) this.target;
                Parcel data = service.L();
                data.writeStrongBinder(callback);
                ParcelHelper.writeParcelable(data, primaryRequest);
                service.N(data, 2);
                return;
            }
            default: {
                BaseClient client = (SecondaryClient) obj;
                CompletionSource source = (CompletionSource) obj2;
                IdentityCallback callback = new IdentityCallback(source, 2);
                k5 service = (SecondaryService) client.getService();
                SecondaryRequest secondaryRequest = (SecondaryRequest) this.target;
                Parcel data = service.L();
                data.writeStrongBinder(callback);
                ParcelHelper.writeParcelable(data, secondaryRequest);
                service.N(data, 3);
                return;
            }
        }
    }

    @Override
    public void onError(ApiException error) {
        // Failures of background requests arrive here and go to the screen picked by type; types
        // 13 and 18 first let the activity handle known API errors and toast the message only when
        // it declines.
        switch (this.type) {
            case 13: {
                BaseActivity activity = (CommentsActivity) this.target;
                if (!activity.handleApiError(error)) {
                    UiUtils.toast(activity, error.getMessage());
                }
                return;
            }
            case 14: {
                DetailsActivity detailsActivity = (DetailsActivity) this.target;
                // scrolling is set true by the type 14 success branch, so once details have loaded
                // a later failure only toasts and keeps the page; before that the view is made
                // invisible (4) and the activity shows the error with a DetailsLoadTask to retry.
                if (detailsActivity.scrolling) {
                    UiUtils.toast(detailsActivity, error.getMessage());
                } else {
                    detailsActivity.findViewById(2131362027).setVisibility(4);
                    detailsActivity.handleError(error, new DetailsLoadTask(detailsActivity, 1));
                }
                return;
            }
            case 15: {
                HomeActivity homeActivity = (HomeActivity) this.target;
                // Same pattern for home: once initialLoaded is true a failure just toasts,
                // otherwise the error screen gets a HomeActivityTask to retry.
                if (homeActivity.initialLoaded) {
                    UiUtils.toast(homeActivity, error.getMessage());
                } else {
                    homeActivity.handleError(error, new HomeActivityTask(homeActivity, 1));
                }
                return;
            }
            case 17: {
                BaseActivity activity = (MyListActivity) this.target;
                // My list always shows the error screen with a retry task, even after an earlier
                // successful load.
                activity.handleError(error, new DeferredTask(activity, 0));
                return;
            }
            case 18: {
                BaseActivity activity = (ProfilesActivity) this.target;
                if (!activity.handleApiError(error)) {
                    UiUtils.toast(activity, error.getMessage());
                }
                return;
            }
            // For type 22 a failure does nothing; only the success branch signs out.
            case 22:
                break;
            default: {
                // Falhou a consulta: tenta de novo em 3 segundos.
                StatusPoller poller = (StatusPoller) this.target;
                // A stopped poller schedules nothing, which ends its loop; otherwise the same
                // pollTask is reposted after 3000 ms, so a failed status check is simply retried.
                if (!poller.stopped) {
                    AppState.mainHandler.postDelayed((DeferredTask) poller.pollTask, 3000L);
                }
                break;
            }
        }
    }

    @Override
    public short readByte() throws IOException {
        // InputStream.read returns 0 to 255 or -1; -1 becomes EndOfStreamException so callers
        // never see a sentinel, and the short keeps the value unsigned.
        int b = ((InputStream) target).read();
        if (b == -1) throw new EndOfStreamException();
        return (short) b;
    }

    @Override
    public void cleanup() {}


    @Override
    public void onResult(Object result) {
        // Successful results, a JSONObject from request except for types 13, 18 and 22 which
        // ignore it, fill the screen picked by type.
        switch (this.type) {
            case 13:
                UiUtils.toast((CommentsActivity) this.target, "Obrigado! Vamos analisar.");
                return;
            case 14: {
                JSONObject json = (JSONObject) result;
                DetailsActivity detailsActivity = (DetailsActivity) this.target;
                // Marks the page as loaded, which switches later failures in onError to a toast
                // only.
                detailsActivity.scrolling = true;
                detailsActivity.hideLoading();
                // O conteúdo só é revelado no fim se ainda não estava visível.
                View content = detailsActivity.findViewById(2131362011);
                // Read before any views are filled; 0 is View.VISIBLE, so a refresh of a page
                // already shown skips the fade-in and the focus move at the end.
                final boolean trocaLoading = content.getVisibility() != 0;
                detailsActivity.previewItem = MediaItem.fromJson2(json.optJSONObject("item"));
                detailsActivity.seasonSelected = json.optBoolean("favorito");
                JSONObject progress = json.optJSONObject("progresso");
                if (progress == null) {
                    // A missing progress object becomes empty so later length() and has() calls
                    // need no null checks; empty also selects the first-watch label on the primary
                    // button.
                    progress = new JSONObject();
                }
                detailsActivity.progressJson = progress;
                JSONObject availability = json.optJSONObject("disponibilidade");
                // A null userId, from a missing availability object or titleId, hides the comment
                // entry and also the view toggled after canPlay below.
                detailsActivity.userId = availability != null ? JsonUtils.optStringOrNull("titleId", availability) : null;
                JSONObject comments = json.optJSONObject("comentarios");
                TextView commentTextView = (TextView) detailsActivity.findViewById(2131362012);
                // Comments are offered only when all four hold: a title id, a non-kids profile, a
                // comments object, and its permitido flag.
                boolean canComment = detailsActivity.userId != null && !MovixApp.instance.container.isKidsProfile() && comments != null && comments.optBoolean("permitido");
                commentTextView.setVisibility(canComment ? 0 : 8);
                int commentCount = comments != null ? comments.optInt("total") : 0;
                TextView notificationTextView = (TextView) detailsActivity.findViewById(2131362014);
                if (notificationTextView != null) {
                    detailsActivity.findViewById(2131362013).setVisibility(canComment ? 0 : 8);
                    // The badge is capped, e.g. 150 shows "99+" and 12 shows "12", and a count of
                    // 0 hides it while its container follows canComment.
                    notificationTextView.setText(commentCount > 99 ? "99+" : String.valueOf(commentCount));
                    notificationTextView.setVisibility(commentCount > 0 ? 0 : 8);
                } else {
                    StringBuilder sb = new StringBuilder("Comentários");
                    if (commentCount > 0) {
                        sb.append(" (");
                        sb.append(commentCount);
                        sb.append(")");
                    }
                    commentTextView.setText(sb.toString());
                }
                detailsActivity.clickable = Playback.canPlay(detailsActivity);
                // 8 is View.GONE and 0 is View.VISIBLE; the view needs both a title id and
                // permission to play.
                detailsActivity.findViewById(2131362026).setVisibility(detailsActivity.userId == null || !detailsActivity.clickable ? 8 : 0);
                ((TextView) detailsActivity.findViewById(2131362032)).setText(detailsActivity.previewItem.title);
                ((TextView) detailsActivity.findViewById(2131362019)).setText(detailsActivity.previewItem.summaryLine());
                ((TextView) detailsActivity.findViewById(2131362018)).setText(TextUtils.join(" · ", detailsActivity.previewItem.genres));
                ((TextView) detailsActivity.findViewById(2131362031)).setText(detailsActivity.previewItem.synopsis.isEmpty() ? "Sinopse não disponível." : detailsActivity.previewItem.synopsis);

                ArrayList<String> credits = new ArrayList<>();
                if (!detailsActivity.previewItem.creators.isEmpty()) {
                    StringBuilder creditLine = new StringBuilder();
                    // The creator line is labelled "Criação: " when episodeCode() is true and
                    // "Direção: " otherwise.
                    creditLine.append(detailsActivity.previewItem.episodeCode() ? "Criação: " : "Direção: ");
                    creditLine.append(TextUtils.join(", ", detailsActivity.previewItem.creators));
                    credits.add(creditLine.toString());
                }
                if (!detailsActivity.previewItem.cast.isEmpty()) {
                    ArrayList cast = detailsActivity.previewItem.cast;
                    // The cast is capped at six names, e.g. ten actors show only the first six.
                    credits.add("Elenco: " + TextUtils.join(", ", cast.subList(0, Math.min(6, cast.size()))));
                }
                ((TextView) detailsActivity.findViewById(2131362021)).setText(TextUtils.join("\n", credits));
                boolean hasCredits = !credits.isEmpty();
                TextView readMoreButton = (TextView) detailsActivity.findViewById(2131362020);
                // Only layouts with the read-more button get the toggle: it runs once now to set
                // its initial state, both the button and the synopsis toggle it on click, and the
                // ellipsis check is posted so it runs after the synopsis is laid out.
                if (readMoreButton != null) {
                    TextView sinopseTextView = (TextView) detailsActivity.findViewById(2131362031);
                    ReadMoreToggle readMoreToggle = new ReadMoreToggle(detailsActivity, sinopseTextView, detailsActivity.findViewById(2131362021), hasCredits, readMoreButton);
                    readMoreToggle.run();
                    ActionClickListener toggleListener = new ActionClickListener(detailsActivity, 5, readMoreToggle);
                    readMoreButton.setOnClickListener(toggleListener);
                    sinopseTextView.setOnClickListener(toggleListener);
                    sinopseTextView.post(new EllipsisCheckRunnable(detailsActivity, sinopseTextView, readMoreButton, hasCredits));
                }
                ImageView backdropImageView = (ImageView) detailsActivity.findViewById(2131362010);
                MediaItem item = detailsActivity.previewItem;
                String backdropUrl = item.backdropUrl;
                // Falls back to the poster when no backdrop is given, so the same image may appear
                // in both views.
                if (backdropUrl == null) {
                    backdropUrl = item.posterUrl;
                }
                UiUtils.loadImage(backdropImageView, backdropUrl);
                UiUtils.loadImage((ImageView) detailsActivity.findViewById(2131362023), detailsActivity.previewItem.posterUrl);
                detailsActivity.updateSeasonButton();
                // Episodes come only from the availability object; without it the list is empty
                // and the episode section is hidden below.
                detailsActivity.allEpisodes = availability != null ? Episode.listFromJson(availability.optJSONArray("episodes")) : new ArrayList<>();
                // A LinkedHashSet drops repeated labels but keeps first-seen order, movie audios
                // before episode audios, so two episodes with the same audio add one label.
                LinkedHashSet<String> audioLabels = new LinkedHashSet<>();
                if (availability != null) {
                    JSONArray movieAudios = availability.optJSONArray("movieAudios");
                    if (movieAudios != null) {
                        for (int i = 0; i < movieAudios.length(); i++) {
                            audioLabels.add(Episode.audioLabel(movieAudios.optString(i)));
                        }
                    }
                }
                Iterator episodeIterator = detailsActivity.allEpisodes.iterator();
                while (episodeIterator.hasNext()) {
                    for (Object audio : ((Episode) episodeIterator.next()).audios) {
                        audioLabels.add(Episode.audioLabel((String) audio));
                    }
                }
                // Example: episodeCode() true with 12 episodes and two distinct audio labels A and
                // B reads "12 episódios disponíveis · A e B"; otherwise the text starts with
                // "Disponível".
                String availabilityText = detailsActivity.previewItem.episodeCode() ? detailsActivity.allEpisodes.size() + " episódios disponíveis" : "Disponível";
                if (!audioLabels.isEmpty()) {
                    availabilityText = availabilityText + " · " + TextUtils.join(" e ", audioLabels);
                }
                ((TextView) detailsActivity.findViewById(2131362009)).setText(availabilityText);
                Button primaryButton = (Button) detailsActivity.findViewById(2131362022);
                // A non-empty progress object picks the first of the two string resources,
                // otherwise the second; the episode logic below may overwrite this text.
                primaryButton.setText(detailsActivity.getString(detailsActivity.progressJson.length() > 0 ? 2131886108 : 2131886111));
                primaryButton.setOnClickListener(new DetailsActionListener(detailsActivity, 0));
                primaryButton.setVisibility(detailsActivity.clickable ? 0 : 8);

                if (detailsActivity.previewItem.episodeCode() && !detailsActivity.allEpisodes.isEmpty()) {
                    detailsActivity.findViewById(2131362016).setVisibility(0);
                    // Scans every episode, so lastWatchedIndex ends on the last one in list order
                    // that has any progress entry, not the most recent in time.
                    int lastWatchedIndex = -1;
                    for (int i = 0; i < detailsActivity.allEpisodes.size(); i++) {
                        if (detailsActivity.progressJson.has(((Episode) detailsActivity.allEpisodes.get(i)).id)) {
                            lastWatchedIndex = i;
                        }
                    }
                    Episode detailsDurationTextView = null;
                    if (lastWatchedIndex >= 0) {
                        JSONObject episodeProgress = detailsActivity.progressJson.optJSONObject(((Episode) detailsActivity.allEpisodes.get(lastWatchedIndex)).id);
                        // An unfinished last-watched episode is resumed; a finished one moves to
                        // the next in the list. Example: e1, e2, e3 with e2 finished picks e3 with
                        // "Assistir "; if e3 were the finished one there is no next and
                        // lastEpisodeId becomes null.
                        if (episodeProgress == null || !episodeProgress.optBoolean("concluido")) {
                            detailsActivity.continueMode = true;
                            detailsDurationTextView = (Episode) detailsActivity.allEpisodes.get(lastWatchedIndex);
                        } else {
                            detailsActivity.continueMode = false;
                            if (lastWatchedIndex + 1 < detailsActivity.allEpisodes.size()) {
                                detailsDurationTextView = (Episode) detailsActivity.allEpisodes.get(lastWatchedIndex + 1);
                            }
                        }
                    }
                    detailsActivity.lastEpisodeId = detailsDurationTextView != null ? detailsDurationTextView.id : null;
                    if (detailsDurationTextView != null && detailsActivity.clickable) {
                        ((Button) detailsActivity.findViewById(2131362022)).setText((detailsActivity.continueMode ? "Continuar " : "Assistir ") + detailsDurationTextView.episodeCode());
                    }
                    // Seasons keep the order in which they first appear in the episode list,
                    // without duplicates.
                    LinkedHashSet<Integer> seasons = new LinkedHashSet<>();
                    Iterator seasonIterator = detailsActivity.allEpisodes.iterator();
                    while (seasonIterator.hasNext()) {
                        seasons.add(((Episode) seasonIterator.next()).season);
                    }
                    detailsActivity.seasonEpisodes = new ArrayList<>(seasons);
                    ArrayList<String> seasonLabels = new ArrayList<>();
                    Iterator labelIterator = detailsActivity.seasonEpisodes.iterator();
                    while (labelIterator.hasNext()) {
                        int seasonNumber = (Integer) labelIterator.next();
                        // Season 0 is labelled "Especiais", any other number "Temporada N".
                        seasonLabels.add(seasonNumber == 0 ? "Especiais" : "Temporada " + seasonNumber);
                    }
                    // Three rules pick the selected season, each overriding the last: the first
                    // positive season, else index 0; the season of the last listed episode with
                    // progress; and the season of the chosen next episode. Example: seasons [0, 1,
                    // 2], progress only in season 1, next episode in season 2, gives index 2.
                    int seasonIndex = 0;
                    int i = 0;
                    while (true) {
                        if (i >= detailsActivity.seasonEpisodes.size()) {
                            break;
                        }
                        if ((Integer) detailsActivity.seasonEpisodes.get(i) > 0) {
                            seasonIndex = i;
                            break;
                        }
                        i++;
                    }
                    Iterator watchedIterator = detailsActivity.allEpisodes.iterator();
                    while (watchedIterator.hasNext()) {
                        Episode episode = (Episode) watchedIterator.next();
                        if (detailsActivity.progressJson.has(episode.id)) {
                            seasonIndex = detailsActivity.seasonEpisodes.indexOf(episode.season);
                        }
                    }
                    // A temporada do próximo episódio tem prioridade.
                    if (detailsDurationTextView != null) {
                        seasonIndex = detailsActivity.seasonEpisodes.indexOf(detailsDurationTextView.season);
                    }
                    RecyclerView seasonRecyclerView = (RecyclerView) detailsActivity.findViewById(2131362028);
                    TitleLoader titleLoader = new TitleLoader(detailsActivity);
                    TextListAdapter adapter = new TextListAdapter(titleLoader);
                    adapter.setItems(seasonIndex, seasonLabels);
                    seasonRecyclerView.setAdapter(adapter);
                    // The season list shows only with more than one season; filterBySeason then
                    // shows the episodes of the selected one.
                    seasonRecyclerView.setVisibility(detailsActivity.seasonEpisodes.size() > 1 ? 0 : 8);
                    detailsActivity.filterBySeason((Integer) detailsActivity.seasonEpisodes.get(seasonIndex));
                } else {
                    detailsActivity.findViewById(2131362016).setVisibility(8);
                }
                ArrayList similar = MediaItem.listFromJson2(json.optJSONArray("semelhantes"));
                detailsActivity.findViewById(2131362025).setVisibility(similar.isEmpty() ? 8 : 0);
                // Cards are 130 dp wide on TV and 108 dp elsewhere, converted to pixels.
                int cardWidth = UiUtils.dp(detailsActivity, UiUtils.isTv(detailsActivity) ? 130 : 108);
                CardAdapter cardAdapter = new CardAdapter(cardWidth, false);
                cardAdapter.setItems(similar);
                ((RecyclerView) detailsActivity.findViewById(2131362024)).setAdapter(cardAdapter);
                // Troca o carregamento pelo conteúdo já montado e move o foco.
                if (trocaLoading) {
                    ViewGroup miniaturaVideo = detailsActivity.findViewById(2131362030);
                    // Stops the pulse on the placeholder's first child, if any, before the
                    // placeholder is hidden.
                    if (miniaturaVideo.getChildCount() > 0) app.ui.CardGrid.stopPulse(miniaturaVideo.getChildAt(0));
                    miniaturaVideo.setVisibility(8);
                    // Alpha is set to 0 before the view becomes visible so the 220 ms fade starts
                    // from transparent with no flash of full content.
                    content.setAlpha(0f);
                    content.setVisibility(0);
                    content.animate().alpha(1f).setDuration(220L).start();
                    (detailsActivity.clickable ? primaryButton : detailsActivity.findViewById(2131362017)).requestFocus();
                }
                return;
            }
            case 15: {
                JSONObject json = (JSONObject) result;
                HomeActivity homeActivity = (HomeActivity) this.target;
                // Set first so that any later failure only toasts, as handled in onError.
                homeActivity.initialLoaded = true;
                homeActivity.hideLoading();
                ArrayList highlights = MediaItem.listFromJson2(json.optJSONArray("destaques"));
                ArrayList<HomeSection> sections = new ArrayList<>();
                JSONArray continueArray = json.optJSONArray("continuar");
                // The continue row needs a non-empty "continuar" array and permission to play;
                // null entries in the array are skipped.
                if (continueArray != null && continueArray.length() > 0 && Playback.canPlay(homeActivity)) {
                    ArrayList continueEntries = new ArrayList();
                    for (int i = 0; i < continueArray.length(); i++) {
                        JSONObject entry = continueArray.optJSONObject(i);
                        if (entry != null) {
                            continueEntries.add(WatchedEntry.fromJson(entry));
                        }
                    }
                    sections.add(new HomeSection("Continue assistindo", "Retome de onde parou", null, continueEntries, null, null, false));
                }

                JSONArray collectionsArray = json.optJSONArray("colecoes");
                // As coleções entram antes das demais fileiras.
                if (collectionsArray != null && collectionsArray.length() > 0) {
                    ArrayList<CollectionEntry> collections = new ArrayList<>();
                    for (int i = 0; i < collectionsArray.length(); i++) {
                        JSONObject collection = collectionsArray.optJSONObject(i);
                        if (collection != null) {
                            collections.add(new CollectionEntry(collection.optString("id"), collection.optInt("total"), collection.optString("nome")));
                        }
                    }
                    // Inserted at index 0, so collections come before the continue row already in
                    // the list; rows from fileiras are appended after both.
                    sections.add(0, new HomeSection("Coleções", null, null, null, collections, null, false));
                }
                JSONArray rowsArray = json.optJSONArray("fileiras");
                if (rowsArray != null) {
                    for (int i = 0; i < rowsArray.length(); i++) {
                        JSONObject row = rowsArray.optJSONObject(i);
                        if (row != null) {
                            ArrayList rowItems = MediaItem.listFromJson2(row.optJSONArray("itens"));
                            boolean isRanking = "ranking".equals(row.optString("formato"));
                            // Rows whose items parse to an empty list are left out; formato
                            // "ranking" sets the ranking flag.
                            if (!rowItems.isEmpty()) sections.add(new HomeSection(row.optString("titulo"), JsonUtils.optStringOrNull("subtitulo", row), rowItems, null, null, JsonUtils.optStringOrNull("colecao", row), isRanking));
                        }
                    }
                }

                // The empty message appears only when there are no highlights and no section at
                // all.
                if (highlights.isEmpty() && sections.isEmpty()) {
                    homeActivity.showErrorMessage("Ainda não há títulos disponíveis. Volte em breve!", null);
                } else {
                    // wasPaused keeps the value from before this call and the flag is then set
                    // true, so here the first success takes the first-load branch and later ones
                    // the reload branch.
                    boolean wasPaused = homeActivity.paused;
                    homeActivity.paused = true;
                    SectionAdapter homeAdapter = homeActivity.homeAdapter;
                    ArrayList featured = homeAdapter.headers;
                    featured.clear();
                    featured.addAll(highlights);
                    // Keeps the selected highlight inside the new list, e.g. index 5 with only 3
                    // highlights resets to 0.
                    if (homeAdapter.selectedIndex >= featured.size()) {
                        homeAdapter.selectedIndex = 0;
                    }
                    ArrayList adapterSections = homeAdapter.items;
                    adapterSections.clear();
                    adapterSections.addAll(sections);
                    // Both lists are replaced in place before a single notifyDataSetChanged, so
                    // the adapter redraws once with the new data.
                    homeAdapter.notifyDataSetChanged();
                    // Na TV, ao recarregar com o foco na área principal, devolve o foco às fileiras.
                    if (wasPaused && UiUtils.isTv(homeActivity)) {
                        View focusArea = homeActivity.findViewById(2131362287);
                        if (homeActivity.mainContent != null && focusArea != null && focusArea.hasFocus()) {
                            View homeRecyclerView = (RecyclerView) homeActivity.findViewById(2131362210);
                            homeRecyclerView.post(new DispatchTask(homeActivity, 22, homeRecyclerView));
                        }
                    }
                    // Na primeira carga na TV, põe o foco na primeira fileira.
                    if (!wasPaused && UiUtils.isTv(homeActivity) && !highlights.isEmpty()) {
                        RecyclerView startRowsRecyclerView = (RecyclerView) homeActivity.findViewById(2131362210);
                        startRowsRecyclerView.post(new FocusRunnable(startRowsRecyclerView, 1));
                    }
                }
                return;
            }
            case 17: {
                JSONObject json = (JSONObject) result;
                MyListActivity myListActivity = (MyListActivity) this.target;
                ArrayList items = MediaItem.listFromJson2(json.optJSONArray("itens"));
                myListActivity.adapter.setItems(items);
                // The adapter receives the list even when empty, so old items are cleared before
                // the empty message shows.
                if (items.isEmpty()) {
                    myListActivity.showErrorMessage("Sua lista está vazia. Nos detalhes de um título, use “Minha lista” para guardá-lo aqui.", null);
                } else {
                    myListActivity.hideLoading();
                }
                return;
            }
            case 18:
                // Recarrega a lista de perfis.
                ((ProfilesActivity) this.target).loadProfiles();
                return;
            case 22: {
                // Encerra a sessão e volta ao login limpando a pilha de telas.
                MovixApp.instance.container.clearSession();
                Activity activity = (Activity) this.target;
                Intent intent = new Intent(activity, LoginActivity.class);
                intent.addFlags(268468224); // FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_CLEAR_TASK
                activity.startActivity(intent);
                return;
            }
            case 24: {
                // Answer of the new POST /tv/anuncio made after "vencido" (ActionDispatcher kind
                // 21 reads the first one the same way): a released TV plays at once, otherwise
                // polling goes on with the new request id.
                JSONObject json = (JSONObject) result;
                StatusPoller poller = (StatusPoller) this.target;
                if (!poller.stopped) {
                    String pedido = JsonUtils.optStringOrNull("pedido", json);
                    // optBoolean defaults to true, so an answer without "liberado", or without a
                    // new request id, ends polling as released.
                    if (json.optBoolean("liberado", true) || pedido == null) {
                        poller.stop();
                        ((Runnable) poller.onReleased).run();
                    } else {
                        // The new request id replaces the payload so the next poll asks about it.
                        poller.payload = pedido;
                        AppState.mainHandler.postDelayed((DeferredTask) poller.pollTask, 3000L);
                    }
                }
                return;
            }
            default: {
                JSONObject json = (JSONObject) result;
                StatusPoller poller = (StatusPoller) this.target;
                if (!poller.stopped) {
                    // The status picks the next step: "liberado" stops and runs onReleased,
                    // "vencido" starts a new request whose answer goes to a type 24 helper, and
                    // any other value polls again in 3 seconds.
                    String status = json.optString("status");
                    if ("liberado".equals(status)) {
                        poller.stop();
                        ((Runnable) poller.onReleased).run();
                    } else if ("vencido".equals(status)) {
                        // The poller is not reposted here; it resumes from the type 24 answer, and
                        // a failed request falls to onError's default branch, which reposts the
                        // poll.
                        AsyncRunner.runAsync(new ApiRequestTask(17), new ApiHelper(poller, 24));
                    } else {
                        AppState.mainHandler.postDelayed((DeferredTask) poller.pollTask, 3000L);
                    }
                }
                return;
            }
        }
    }

    @Override
    public long skipBytes(long total) throws IOException {
        // A negative count skips nothing and returns 0.
        if (total < 0) return 0L;
        long remaining = total;
        while (remaining > 0) {
            InputStream in = (InputStream) this.target;
            long skipped = in.skip(remaining);
            if (skipped > 0) {
                remaining -= skipped;
            } else {
                // skip() não avançou: lê um byte para detectar o fim do stream.
                if (in.read() == -1) break;
                remaining--;
            }
        }
        // Returns the bytes actually skipped, e.g. asking for 10 with only 4 left returns 4.
        return total - remaining;
    }

    @Override
    public int readUnsignedShort() throws IOException {
        // Big-endian: bytes 0x12 then 0x34 give 0x1234; the end of the stream on either byte
        // throws EndOfStreamException.
        int b1 = readByte() << 8;
        int b2 = readByte();
        return b1 | b2;
    }

    @Override
    public Object rewindAndGet() {
        ByteBuffer buffer = (ByteBuffer) this.target;
        ((Buffer) buffer).position(0);
        return buffer;
    }

    @Override
    public int readFully(int length, byte[] bytes) throws IOException {
        int offset = 0;
        int read = 0;
        while (offset < length) {
            read = ((InputStream) this.target).read(bytes, offset, length - offset);
            if (read == -1) {
                break;
            }
            offset += read;
        }
        // A short count means the stream ended partway, e.g. asking for 8 with 3 left returns 3;
        // the exception comes only when nothing at all was read, and length 0 returns 0 without
        // reading.
        if (offset == 0 && read == -1) throw new EndOfStreamException();
        return offset;
    }

    /** Troca erros conhecidos do app set ID por uma nova tentativa ou por uma mensagem legível. */
    @Override
    public Object translateAppSetIdError(TaskResult task) {
        AppSetIdClient client = (AppSetIdClient) this.target;
        TaskResult translated = task;
        // Successful or canceled tasks pass through unchanged; only a failed task is examined.
        if (task.isSuccessful() || task.canceled) {
            return translated;
        }
        Exception exception = task.getException();
        if (exception instanceof StatusException) {
            int statusCode = ((StatusException) exception).status.statusCode;
            // These four status codes are answered with a fresh request to the fallback source,
            // whose task replaces the failed one.
            if (statusCode == 43001 || statusCode == 43002 || statusCode == 43003 || statusCode == 17) {
                translated = ((AppSetIdSource) client.fallbackSource).getAppSetIdInfo();
            } else if (statusCode == 43000) {
                Exception internalError = new Exception("Failed to get app set ID due to an internal error. Please try again later.");
                TaskResult failed = new TaskResult();
                failed.setException(internalError);
                translated = failed;
            } else if (statusCode == 15) {
                Exception timeoutError = new Exception("The operation to get app set ID timed out. Please try again later.");
                translated = new TaskResult();
                translated.setException(timeoutError);
            }
        }
        return translated;
    }
}
