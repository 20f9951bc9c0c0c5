// Stand-in for the app's HTTP API server (https://app-server.example/api/app/v1, see app/api/ApiHelper.java), its
// update host (the APK named by /status) and the intro database host (GET /v4/media), answering on 127.0.0.1 only.
// Start: ApiServer.main with the port as argument (README), or ApiServer.start(port) from a test.
package apiserver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

public final class ApiServer {
    /** System property naming the seed file; the default is relative to the project root. */
    public static final String SEED_PROPERTY = "movix.seed";
    static final String API_PREFIX = "/api/app/v1";

    /** An error answer: HTTP status and the body {"erro": type, "mensagem": text} that ApiHelper.request reads. */
    static final class ApiError extends RuntimeException {
        final int status;
        final String type;

        ApiError(int status, String type, String message) {
            super(message);
            this.status = status;
            this.type = type;
        }
    }

    private final HttpServer http;
    private final ExecutorService executor;
    private final Path mediaDir;
    private final State state;
    private final Router router;

    private ApiServer(int port) throws IOException {
        Path seedFile = Paths.get(System.getProperty(SEED_PROPERTY, "stubs/apiserver/seed.json"));
        mediaDir = seedFile.toAbsolutePath().getParent().resolve("media");
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        // URLs in the seed start with {servidor}: this server's own address.
        String seedText = new String(Files.readAllBytes(seedFile), StandardCharsets.UTF_8)
            .replace("{servidor}", "http://127.0.0.1:" + http.getAddress().getPort());
        JSONObject seed = Json.parse(seedText);
        if (seed == null) throw new IOException("Arquivo de dados inválido: " + seedFile);
        state = new State(new Catalog(seed));
        router = new Router(state, this);
        executor = Executors.newFixedThreadPool(4);
        http.setExecutor(executor);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts a server on 127.0.0.1 at the port (0 picks a free one). */
    public static ApiServer start(int port) throws IOException {
        return new ApiServer(port);
    }

    public static void main(String[] args) throws Exception {
        ApiServer server = start(args.length > 0 ? Integer.parseInt(args[0].trim()) : 8080);
        System.out.println("Servidor substituto da API em " + server.url() + API_PREFIX
            + " (atualizações em " + server.url() + ", intro database em " + server.url() + "/v4/media)");
        new CountDownLatch(1).await();
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** http://127.0.0.1:port, the value for the movix.api.host, movix.updates.host and movix.introdb.host settings. */
    public String url() {
        return "http://127.0.0.1:" + port();
    }

    /** Points the app's three host settings (system properties) at this server. */
    public ApiServer useAsHosts() {
        System.setProperty("movix.api.host", url());
        System.setProperty("movix.updates.host", url());
        System.setProperty("movix.introdb.host", url());
        return this;
    }

    // ------------------------------------------------ settings for tests (GET /status and guests)

    /** Active app, or inactive with the message /status gives (every other call then answers app_desativado). */
    public void setActive(boolean active, String message) {
        synchronized (state) {
            state.active = active;
            if (message != null) state.inactiveMessage = message;
        }
    }

    /** The latest version /status offers (app.codigo, app.nome, app.notas). */
    public void setLatestVersion(int code, String name, String notes) {
        synchronized (state) {
            state.latestCode = code;
            state.latestName = name;
            state.latestNotes = notes;
        }
    }

    /** app.versaoMinima; requests from an older app (X-Movix-App) answer 426. */
    public void setMinimumVersion(int code) {
        synchronized (state) {
            state.minimumCode = code;
        }
    }

    /** The Google client id /status gives (null: Google login unavailable). */
    public void setGoogleClient(String clientId) {
        synchronized (state) {
            state.googleClient = clientId;
        }
    }

    /** Whether screenshots and screen recording are allowed (/status captura). */
    public void setCaptureAllowed(boolean allowed) {
        synchronized (state) {
            state.captureAllowed = allowed;
        }
    }

    /** Whether guests get play info (false: conta_necessaria). */
    public void setGuestCanWatch(boolean allowed) {
        synchronized (state) {
            state.guestCanWatch = allowed;
        }
    }

    /** Adds a notice to GET /avisos. */
    public void addNotice(String id, String title, String message, String openTitleId) {
        synchronized (state) {
            state.notices.add(Json.obj("id", id, "titulo", title, "mensagem", message, "abrir", openTitleId));
        }
    }

    /** Makes every pending TV pairing code expire (POST /auth/tv/status then answers 410). */
    public void expirePairingCodes() {
        synchronized (state) {
            for (State.Pairing pairing : state.pairings.values()) pairing.expires = 0;
        }
    }

    /** Makes every pending TV ad request expire (GET /tv/anuncio then answers "vencido"). */
    public void expireTvAdRequests() {
        synchronized (state) {
            for (State.AdRequest request : state.adRequests.values()) request.expires = 0;
        }
    }

    /** Bodies received by POST /log, oldest first. */
    public List<JSONObject> logs() {
        synchronized (state) {
            return new ArrayList<>(state.logs);
        }
    }

    /** Bodies received by POST /reportar, oldest first. */
    public List<JSONObject> reports() {
        synchronized (state) {
            return new ArrayList<>(state.reports);
        }
    }

    /** Comment reports received by POST /comentarios/{id}/denunciar ({comentario, conta, motivo}), oldest first. */
    public List<JSONObject> commentReports() {
        synchronized (state) {
            return new ArrayList<>(state.commentReports);
        }
    }

    // ------------------------------------------------ HTTP

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getRawPath();
            String method = exchange.getRequestMethod();
            if (path.startsWith(API_PREFIX + "/") || path.equals(API_PREFIX)) {
                handleApi(exchange, method, path.substring(API_PREFIX.length()));
            } else if ("/v4/media".equals(path) && "GET".equals(method)) {
                Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
                JSONObject data;
                synchronized (state) {
                    data = state.catalog.introDb(toInt(query.get("tmdb_id")), toInt(query.get("season")),
                        toInt(query.get("episode")));
                }
                if (data == null) sendJson(exchange, 404, Json.obj("error", "not found"));
                else sendJson(exchange, 200, data);
            } else if (path.startsWith("/media/redirecionar/")) {
                // A source that is not "direto": the app resolves it (Range: bytes=0-0, manual redirects).
                exchange.getResponseHeaders().set("Location", "/media/" + path.substring("/media/redirecionar/".length()));
                exchange.sendResponseHeaders(302, -1);
            } else if (path.startsWith("/media/imagem/")) {
                sendFile(exchange, mediaDir.resolve("imagem.png"), "image/png");
            } else if (path.equals("/media/sample.mp4")) {
                sendFile(exchange, mediaDir.resolve("sample.mp4"), "video/mp4");
            } else if (path.equals(updatePath())) {
                sendFile(exchange, mediaDir.resolve("movix-update.apk"), "application/vnd.android.package-archive");
            } else {
                sendJson(exchange, 404, Json.obj("erro", "nao_encontrado", "mensagem", "Endereço não encontrado."));
            }
        } catch (IOException | RuntimeException e) {
            // The client went away mid-answer (ExoPlayer closes streams early) or a bug: the exchange ends.
            if (!(e instanceof IOException)) e.printStackTrace();
        } finally {
            exchange.close();
        }
    }

    private void handleApi(HttpExchange exchange, String method, String path) throws IOException {
        Router.Call call = new Router.Call();
        call.method = method;
        call.path = new ArrayList<>();
        for (String segment : path.split("/")) {
            if (!segment.isEmpty()) call.path.add(URLDecoder.decode(segment.replace("+", "%2B"), StandardCharsets.UTF_8));
        }
        call.query = query(exchange.getRequestURI().getRawQuery());
        Headers headers = exchange.getRequestHeaders();
        String authorization = headers.getFirst("Authorization");
        call.token = authorization != null && authorization.startsWith("Bearer ") ? authorization.substring(7).trim() : null;
        call.profileId = headers.getFirst("X-Movix-Perfil");
        call.appVersion = headers.getFirst("X-Movix-App") != null ? toInt(headers.getFirst("X-Movix-App")) : -1;
        JSONObject answer;
        int status = 200;
        try {
            String text = read(exchange.getRequestBody());
            call.body = text.trim().isEmpty() ? new JSONObject() : Json.parse(text);
            if (call.body == null) throw new ApiError(400, "requisicao_invalida", "O corpo da requisição não é JSON.");
            synchronized (state) {
                answer = router.route(call);
            }
        } catch (ApiError e) {
            status = e.status;
            answer = Json.obj("erro", e.type, "mensagem", e.getMessage());
        }
        sendJson(exchange, status, answer);
    }

    /** The update APK's path, the relative url that /status gives in app.url. */
    String updatePath() {
        JSONObject status = state.catalog.seed.optJSONObject("status");
        JSONObject app = status != null ? status.optJSONObject("app") : null;
        return app != null ? app.optString("url", "/atualizacoes/movix.apk") : "/atualizacoes/movix.apk";
    }

    long updateSize() {
        try {
            return Files.size(mediaDir.resolve("movix-update.apk"));
        } catch (IOException e) {
            return 0;
        }
    }

    static Map<String, String> query(String raw) {
        Map<String, String> map = new LinkedHashMap<>();
        if (raw == null) return map;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return map;
    }

    static int toInt(String text) {
        try {
            return Integer.parseInt(text == null ? "" : text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) out.write(buffer, 0, n);
        return out.toString(StandardCharsets.UTF_8);
    }

    private static void sendJson(HttpExchange exchange, int status, JSONObject body) throws IOException {
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** A file with byte ranges as ExoPlayer asks them: "bytes=a-", "bytes=a-b" and "bytes=-n" answer 206. */
    private static void sendFile(HttpExchange exchange, Path file, String type) throws IOException {
        long length = Files.size(file);
        long start = 0;
        long end = length - 1;
        int status = 200;
        Headers headers = exchange.getResponseHeaders();
        headers.set("Content-Type", type);
        headers.set("Accept-Ranges", "bytes");
        String range = exchange.getRequestHeaders().getFirst("Range");
        if (range != null && range.startsWith("bytes=") && !range.contains(",")) {
            String spec = range.substring(6).trim();
            int dash = spec.indexOf('-');
            try {
                if (dash == 0) {
                    start = Math.max(0, length - Long.parseLong(spec.substring(1)));
                } else if (dash > 0) {
                    start = Long.parseLong(spec.substring(0, dash));
                    if (dash < spec.length() - 1) end = Math.min(end, Long.parseLong(spec.substring(dash + 1)));
                }
                if (start >= length || start > end) {
                    headers.set("Content-Range", "bytes */" + length);
                    exchange.sendResponseHeaders(416, -1);
                    return;
                }
                status = 206;
                headers.set("Content-Range", "bytes " + start + "-" + end + "/" + length);
            } catch (NumberFormatException e) {
                start = 0;
                end = length - 1;
            }
        }
        long count = end - start + 1;
        if ("HEAD".equals(exchange.getRequestMethod())) {
            headers.set("Content-Length", String.valueOf(count));
            exchange.sendResponseHeaders(status, -1);
            return;
        }
        exchange.sendResponseHeaders(status, count);
        try (RandomAccessFile in = new RandomAccessFile(file.toFile(), "r"); OutputStream out = exchange.getResponseBody()) {
            in.seek(start);
            byte[] buffer = new byte[16384];
            while (count > 0) {
                int n = in.read(buffer, 0, (int) Math.min(buffer.length, count));
                if (n < 0) break;
                out.write(buffer, 0, n);
                count -= n;
            }
        }
    }
}
