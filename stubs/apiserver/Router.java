// Part of the stand-in for the app's API server: the routes under /api/app/v1, computed from the request and the
// in-memory state. Every answer is a JSON object; an error is HTTP status + {"erro": type, "mensagem": text}.
//
// Headers read: Authorization: Bearer <token> (the session), X-Movix-Perfil (profile id; the main profile when
// absent), X-Movix-App (app version code; below app.versaoMinima every call but /status and /log answers 426).
// Errors every route may give: 401 nao_autenticado (no or unknown token, where a session is needed), 409
// perfil_invalido (X-Movix-Perfil not a profile of the account, on the profile-scoped routes marked P), 503
// app_desativado (app inactive, except for admin accounts), 426 atualizacao_obrigatoria, 400 requisicao_invalida
// (body not JSON), 404 nao_encontrado (unknown route or id). 403 conta_necessaria: a guest doing what needs an
// account. S: needs a session.
//
// Paths picked here (the app's tasks use these):
//   GET    /reproduzir/{titleId}[?episodio={episodeId}]  S P  play info -> titleId, titulo, imagem?, episodio?
//          (Episode, series), proximo? (Episode), fontes [{link (Base64 URL) | url, audio, direto}], inicioEm
//          (double s), abertura? {inicio, fim} s, creditos? (long s), resumo? {inicio, fim} s, creditosEm? (long s),
//          theIntroDb? {tmdbId, temporada, episodio}. Without episodio a series resumes (last unfinished episode,
//          else the one after the last finished, else the first). 403 conta_necessaria (guest, when guests may
//          not watch), 403 restrito (kids profile), 404.
//   GET    /conta                      S P  account summary -> usuario {convidado, email, nome}, conta {temSenha,
//          google, aparelhos (int), assistidos (int), avatarId?, avatar?, minhaLista (int)}
//   DELETE /aparelhos                  S    disconnect every other device and session -> {}
//   POST   /conta/excluir {"confirmacao": password or "EXCLUIR"}  S  delete the account -> {}; 400
//          confirmacao_invalida (accounts here have no password: "EXCLUIR" is asked)
//   GET    /avatares?infantil=true|false  S  -> categorias [{nome, itens [{id, url}]}] (kids: kids categories only)
//   GET    /catalogo?tipo=filme|serie[&generos=A,B][&pagina=n]  or  /catalogo?colecao={id}[&pagina=n]  S P
//          -> itens [MediaItem], pagina (int), paginas (int), total (int); genres are comma-separated, a title
//          matching any of them is listed
//   POST   /comentarios/{id}/denunciar {"motivo": key}  S  report a comment -> {}; 403 conta_necessaria
//   GET    /avisos                     S    notices -> avisos [{id, titulo, mensagem, abrir?}]
//   POST   /tv/anuncio {}              S    TV ad gate -> liberado (bool), pedido? (string), horas? (int)
//   GET    /tv/anuncio?pedido={id}     S    -> status "pendente" | "liberado" | "vencido" | "cancelado"
//   DELETE /tv/anuncio?pedido={id}     S    cancel -> {}
//   GET    /tv/pedidos                 S    the phone's list of TV ad requests -> pedidos [{id, aparelho, horas}]
//   POST   /tv/anuncio/liberar {"pedido": id, "resultado": "assistiu" | "sem_anuncio"}  S  release the TV ("assistiu"
//          also frees that TV from ads for `horas` hours) -> {}; 410 pedido_vencido
//   (playback failure report: POST /log through ApiHelper.logError, below)
// Answers picked here (the app's tasks read these):
//   GET /reportar -> motivos [{id, nome}];  POST /comentarios -> comentario (Comment), or 422 confirmar_spoiler
//   when the text looks like a spoiler and neither spoiler nor confirmado is set;  POST /comentarios/{id}/curtir ->
//   curtidas (int), curti (bool);  POST /perfis, /perfis/{id} -> perfil (Profile);  GET /historico -> itens
//   [{item (MediaItem), episodioId?, episodio? (Episode), progresso {value (0..1), label}, assistidoEm}];
//   POST /auth/tv/status while waiting -> status "aguardando".
//
// Every route:
//   GET    /status                          -> ativo, mensagem? (when inactive), google (string|null), captura,
//                                              anuncios (object|null), app {codigo, nome, url, notas, tamanho,
//                                              versaoMinima}
//   POST   /log {nivel, evento, mensagem, detalhes}  -> {} (kept; ApiServer.logs())
//   POST   /auth/convidado {}               -> token, usuario {nome, admin, convidado}
//   POST   /auth/google {"idToken"}         -> same; the token is a JWT whose payload has sub/email/name, or any
//          other string taken as the account key. A guest session sending it becomes that Google account (its My
//          List and progress stay) when no account has that key yet. 401 token_invalido (empty)
//   POST   /auth/tv/codigo {"aparelho": {nome, instalacao}}  -> id, codigo (6 letters/digits), intervalo (int s)
//   POST   /auth/tv/status {"id"}           -> status "aguardando", or "conectado" + token + usuario (once);
//          410 codigo_vencido, 404 codigo_invalido
//   POST   /auth/tv/conectar {"codigo"}     S  confirm a TV's code -> {}; 403 conta_necessaria, 404
//          codigo_invalido, 410 codigo_vencido, 403 limite_aparelhos
//   POST   /auth/sair                       S  end this session (and this device) -> {}
//   POST   /aparelho {tipo, nome, instalacao}  S  register this device -> {}; 403 limite_aparelhos
//   GET    /aparelhos                       S  -> aparelhos [{id, tipo, nome, esteAparelho, ultimoUso
//          ("yyyy-MM-ddTHH:mm:ssZ" UTC)}], outros (sessions without a device), limite
//   DELETE /aparelhos/{id}                  S  -> {}
//   POST   /eu {"nome"}                     S  -> {}; 400 nome_invalido
//   GET    /perfis                          S  -> maximo, perfis [{id, nome, infantil, cor, avatar?, avatarId?,
//          principal}]
//   POST   /perfis {avatar (id, URL or ""), nome, infantil, cor}  S  -> perfil; 409 limite_perfis, 400
//          nome_invalido, 400 avatar_invalido
//   POST   /perfis/principal {"avatar": id} S  the account's (main profile's) avatar -> {}
//   POST   /perfis/{id} (same body)         S  -> perfil
//   DELETE /perfis/{id}                     S  -> {}; 400 perfil_principal
//   GET    /inicio                     (S: when a token is sent) P  -> destaques [MediaItem], continuar [{item, episodioId?,
//          progresso {value, label}}] (with a session), colecoes [{id, total, nome}], fileiras [{titulo,
//          subtitulo?, itens, formato?, colecao?}]
//   GET    /titulos/{id}                    S P  -> item, favorito, progresso {key: {concluido, posicao,
//          duracao}} (key: episode id, or the title id for a film), disponibilidade {titleId (null when nothing
//          can be played), episodes [Episode], movieAudios [string]}, comentarios {permitido, total}, semelhantes
//   GET    /pesquisa?q=                     S P  -> itens
//   GET    /generos?tipo=filme|serie        S P  -> generos [{nome}]
//   GET    /minha-lista                     S P  -> itens (last added first);  PUT|DELETE /minha-lista/{id} -> {}
//   GET    /historico  DELETE /historico    S P  (DELETE also clears progress and watched flags) -> {}
//   PUT    /assistido {titleId, episodeId|null, visto}  S P  -> {}
//   POST   /progresso {titleId, episodeId|null, position, duration, ended}  S P  -> {}
//   POST   /pulo {episodeId, tipo "abertura"|"creditos", de, duracao, ate?}  S P  -> {} (used by later play info)
//   POST   /introdb {episodeId, dados | naoEncontrado}  S P  -> {} (used by later play info)
//   GET    /reportar, POST /reportar {titleId, episodeId|null, motivo, mensagem?}  S P  -> {}; 403
//          conta_necessaria, 400 motivo_invalido
//   GET    /comentarios?titulo=&ordem=curtidos|recentes&pagina=  S P  -> permitido, motivo?, pagina, paginas,
//          total, totalGeral, podeComentar, comentarios [{id, autor, cor, avatar?, equipe, texto, spoiler, curtidas,
//          curti, meu, criadoEm, listaRespostas [...]}]
//   POST   /comentarios {titulo, texto, spoiler, respostaA?, confirmado?}  S P  -> comentario; 403
//          conta_necessaria, 400 texto_vazio / texto_longo, 422 confirmar_spoiler
//   DELETE /comentarios/{id}                S P  -> {}; 403 proibido (not yours)
// Outside /api/app/v1 (ApiServer): GET /media/sample.mp4 (Range), /media/redirecionar/sample.mp4 (302),
// /media/imagem/* (PNG), the APK at the status's app.url, GET /v4/media?tmdb_id=&season=&episode= (404 unknown).
package apiserver;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Dispatches each call in a fixed order through a chain of `is` checks, where the first match
 * wins. GET /status comes first, then the session is looked up from the token, then POST /log,
 * then the version gate and the inactive-app gate, then the routes that need no session. After the
 * 401 check come the account routes, and only then is the profile resolved for the profile-scoped
 * routes. Everything lives in memory: the shared `State` and the read-only seed in `Catalog`.
 */
final class Router {
    static final class Call {
        String method;
        List<String> path;
        Map<String, String> query;
        JSONObject body;
        String token;
        String profileId;
        int appVersion;
        State.Session session;
        State.Account account;
        State.Profile profile;
    }

    private final State state;
    private final Catalog catalog;
    private final ApiServer server;

    Router(State state, ApiServer server) {
        this.state = state;
        this.catalog = state.catalog;
        this.server = server;
    }

    private static ApiServer.ApiError error(int status, String type, String message) {
        return new ApiServer.ApiError(status, type, message);
    }

    private static ApiServer.ApiError notFound(String message) {
        return error(404, "nao_encontrado", message);
    }

    private static boolean is(Call c, String method, String... pattern) {
        if (!c.method.equals(method) || c.path.size() != pattern.length) return false;
        for (int i = 0; i < pattern.length; i++) {
            if (!"*".equals(pattern[i]) && !pattern[i].equals(c.path.get(i))) return false;
        }
        return true;
    }

    private static void needAccount(Call c, String message) {
        if (c.account.guest) throw error(403, "conta_necessaria", message);
    }

    JSONObject route(Call c) {
        if (is(c, "GET", "status")) return status();
        if (c.token != null) {
            c.session = state.sessions.get(c.token);
            c.account = c.session != null ? state.accounts.get(c.session.accountId) : null;
            if (c.account == null) c.session = null;
        }
        if (is(c, "POST", "log")) {
            state.logs.add(c.body);
            return new JSONObject();
        }
        if (c.appVersion >= 0 && c.appVersion < state.minimumCode) {
            throw error(426, "atualizacao_obrigatoria", "Atualize o app para continuar.");
        }
        if (!state.active && (c.account == null || !c.account.admin)) {
            throw error(503, "app_desativado", state.inactiveMessage);
        }
        if (is(c, "POST", "auth", "convidado")) {
            return state.loginAnswer(state.newSession(state.newAccount(true, "Convidado", null, null), null));
        }
        if (is(c, "POST", "auth", "google")) return googleLogin(c);
        if (is(c, "POST", "auth", "tv", "codigo")) return pairingCode(c);
        if (is(c, "POST", "auth", "tv", "status")) return pairingStatus(c);
        if (is(c, "GET", "inicio") && c.token == null) return home(null);

        if (c.session == null) throw error(401, "nao_autenticado", "Sua sessão terminou. Entre de novo.");
        State.Device here = c.session.deviceId != null ? state.device(c.account, c.session.deviceId) : null;
        if (here != null) here.lastUse = System.currentTimeMillis();

        if (is(c, "POST", "auth", "sair")) return logout(c);
        if (is(c, "POST", "auth", "tv", "conectar")) return pairingConfirm(c);
        if (is(c, "POST", "aparelho")) {
            State.Device device = state.registerDevice(c.account, c.body.optString("tipo"), c.body.optString("nome"),
                c.body.optString("instalacao"));
            c.session.deviceId = device.id;
            return new JSONObject();
        }
        if (is(c, "GET", "aparelhos")) return devices(c);
        if (is(c, "DELETE", "aparelhos", "*")) {
            State.Device device = state.device(c.account, c.path.get(1));
            if (device == null) throw notFound("Aparelho não encontrado.");
            state.removeDevice(c.account, device);
            return new JSONObject();
        }
        if (is(c, "DELETE", "aparelhos")) {
            for (State.Device device : new ArrayList<>(c.account.devices)) {
                if (!device.id.equals(c.session.deviceId)) c.account.devices.remove(device);
            }
            state.sessions.values().removeIf(s -> s.accountId.equals(c.account.id) && s != c.session);
            return new JSONObject();
        }
        if (is(c, "GET", "perfis")) return profiles(c);
        if (is(c, "POST", "perfis")) return saveProfile(c, null);
        if (is(c, "POST", "perfis", "principal")) {
            String avatarId = catalog.avatarId(c.body.optString("avatar"));
            if (avatarId == null) throw error(400, "avatar_invalido", "Avatar não encontrado.");
            state.mainProfile(c.account).avatarId = avatarId;
            return new JSONObject();
        }
        if (is(c, "POST", "perfis", "*")) return saveProfile(c, profile(c.account, c.path.get(1)));
        if (is(c, "DELETE", "perfis", "*")) {
            State.Profile profile = profile(c.account, c.path.get(1));
            if (profile.main) throw error(400, "perfil_principal", "O perfil principal não pode ser apagado.");
            c.account.profiles.remove(profile);
            return new JSONObject();
        }
        if (is(c, "POST", "eu")) {
            String name = c.body.optString("nome").trim();
            if (name.length() < 2) throw error(400, "nome_invalido", "O nome precisa de pelo menos 2 letras.");
            c.account.name = name;
            return new JSONObject();
        }
        if (is(c, "POST", "conta", "excluir")) {
            if (!"EXCLUIR".equalsIgnoreCase(c.body.optString("confirmacao").trim())) {
                throw error(400, "confirmacao_invalida", "Digite EXCLUIR para confirmar.");
            }
            state.removeAccount(c.account);
            return new JSONObject();
        }
        if (is(c, "GET", "avatares")) {
            return Json.obj("categorias", catalog.avatarCategories("true".equals(c.query.get("infantil"))));
        }
        if (is(c, "GET", "avisos")) return Json.obj("avisos", new JSONArray(state.notices));
        if (is(c, "POST", "tv", "anuncio")) return tvAdRequest(c, here);
        if (is(c, "GET", "tv", "anuncio")) return Json.obj("status", adRequest(c).status);
        if (is(c, "DELETE", "tv", "anuncio")) {
            State.AdRequest request = adRequest(c);
            if ("pendente".equals(request.status)) request.status = "cancelado";
            return new JSONObject();
        }
        if (is(c, "GET", "tv", "pedidos")) return tvAdRequests(c);
        if (is(c, "POST", "tv", "anuncio", "liberar")) return tvAdRelease(c);

        // The profile-scoped routes.
        if (c.profileId != null && !c.profileId.isEmpty()) {
            for (State.Profile profile : c.account.profiles) if (profile.id.equals(c.profileId)) c.profile = profile;
            if (c.profile == null) throw error(409, "perfil_invalido", "Esse perfil não existe mais. Escolha outro.");
        } else {
            c.profile = state.mainProfile(c.account);
        }
        if (is(c, "GET", "conta")) return accountSummary(c);
        if (is(c, "GET", "inicio")) return home(c.profile);
        if (is(c, "GET", "titulos", "*")) return details(c, title(c, c.path.get(1)));
        if (is(c, "GET", "reproduzir", "*")) return playInfo(c, title(c, c.path.get(1)));
        if (is(c, "GET", "pesquisa")) {
            return Json.obj("itens", catalog.mediaItems(catalog.search(c.query.get("q"), c.profile.kids)));
        }
        if (is(c, "GET", "generos")) {
            JSONArray genres = new JSONArray();
            for (String genre : catalog.genres(type(c.query.get("tipo")))) genres.put(Json.obj("nome", genre));
            return Json.obj("generos", genres);
        }
        if (is(c, "GET", "catalogo")) return cataloguePage(c);
        if (is(c, "GET", "minha-lista")) {
            List<JSONObject> list = new ArrayList<>();
            List<String> ids = new ArrayList<>(c.profile.myList.keySet());
            for (int i = ids.size() - 1; i >= 0; i--) {
                JSONObject title = catalog.titles.get(ids.get(i));
                if (title != null && Catalog.allowed(title, c.profile.kids)) list.add(title);
            }
            return Json.obj("itens", catalog.mediaItems(list));
        }
        if (is(c, "PUT", "minha-lista", "*")) {
            String id = title(c, c.path.get(1)).optString("id");
            c.profile.myList.remove(id);
            c.profile.myList.put(id, System.currentTimeMillis());
            return new JSONObject();
        }
        if (is(c, "DELETE", "minha-lista", "*")) {
            c.profile.myList.remove(title(c, c.path.get(1)).optString("id"));
            return new JSONObject();
        }
        if (is(c, "GET", "historico")) return history(c);
        if (is(c, "DELETE", "historico")) {
            c.profile.progress.clear();
            return new JSONObject();
        }
        if (is(c, "PUT", "assistido")) return markWatched(c);
        if (is(c, "POST", "progresso")) return saveProgress(c);
        if (is(c, "POST", "pulo")) return skipSegment(c);
        if (is(c, "POST", "introdb")) return introDbReport(c);
        if (is(c, "GET", "reportar")) return Json.obj("motivos", reportReasons());
        if (is(c, "POST", "reportar")) return report(c);
        if (is(c, "GET", "comentarios")) return commentsPage(c);
        if (is(c, "POST", "comentarios")) return postComment(c);
        if (is(c, "DELETE", "comentarios", "*")) {
            State.Comment comment = comment(c.path.get(1));
            if (!c.account.id.equals(comment.accountId) && !c.account.admin) {
                throw error(403, "proibido", "Você só pode apagar os seus comentários.");
            }
            state.comments.values().removeIf(x -> x == comment || comment.id.equals(x.parentId));
            return new JSONObject();
        }
        if (is(c, "POST", "comentarios", "*", "curtir")) {
            needAccount(c, "Crie sua conta grátis (ou entre) para curtir.");
            State.Comment comment = comment(c.path.get(1));
            if (!comment.likes.remove(c.account.id)) comment.likes.add(c.account.id);
            return Json.obj("curtidas", comment.likes.size(), "curti", comment.likes.contains(c.account.id));
        }
        if (is(c, "POST", "comentarios", "*", "denunciar")) {
            needAccount(c, "Crie sua conta grátis (ou entre) para denunciar comentários.");
            State.Comment comment = comment(c.path.get(1));
            state.commentReports.add(Json.obj("comentario", comment.id, "conta", c.account.id,
                "motivo", c.body.optString("motivo")));
            return new JSONObject();
        }
        throw notFound("Endereço não encontrado.");
    }

    // ------------------------------------------------ status and login

    private JSONObject status() {
        JSONObject seedStatus = catalog.seed.optJSONObject("status");
        JSONObject app = Json.obj("codigo", state.latestCode, "nome", state.latestName, "url", server.updatePath(),
            "notas", state.latestNotes, "tamanho", server.updateSize(), "versaoMinima", state.minimumCode);
        JSONObject status = Json.obj("ativo", state.active, "captura", state.captureAllowed,
            "app", app);
        Json.put(status, "google", state.googleClient);
        Json.put(status, "anuncios", seedStatus != null ? seedStatus.optJSONObject("anuncios") : null);
        if (!state.active) Json.put(status, "mensagem", state.inactiveMessage);
        return status;
    }

    private JSONObject googleLogin(Call c) {
        String idToken = c.body.optString("idToken").trim();
        String subject = idToken;
        String email = idToken.contains("@") ? idToken : null;
        String name = null;
        // Unlike a real check of a Google ID token, which verifies the signature, audience and
        // expiry, this stub only Base64url-decodes the middle part of a three-part token and reads
        // `sub`, `email` and `name` from it. Any other non-empty string becomes the account key as
        // it is.
        String[] parts = idToken.split("\\.");
        if (parts.length == 3) {
            JSONObject payload = null;
            try {
                payload = Json.parse(new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8));
            } catch (IllegalArgumentException ignored) {
                // not Base64: the whole token is the key
            }
            if (payload != null) {
                subject = payload.optString("sub", idToken);
                email = Json.str(payload, "email");
                name = Json.str(payload, "name");
            }
        }
        if (subject.isEmpty()) throw error(401, "token_invalido", "Não foi possível confirmar sua conta Google.");
        if (name == null || name.isEmpty()) name = email != null ? email.substring(0, email.indexOf('@')) : "Usuário";
        State.Account account = null;
        for (State.Account a : state.accounts.values()) if (subject.equals(a.googleId)) account = a;
        String deviceId = null;
        if (account == null && c.account != null && c.account.guest) {
            // The guest becomes a Google account: its profiles, My List and progress stay.
            account = c.account;
            account.guest = false;
            account.googleId = subject;
            account.email = email;
            account.name = name;
            account.admin = email != null && Catalog.strings(catalog.seed.optJSONArray("administradores")).contains(email);
            state.mainProfile(account).name = name;
            deviceId = c.session.deviceId;
            state.sessions.remove(c.session.token);
        } else if (account == null) {
            account = state.newAccount(false, name, email, subject);
        }
        State.Session session = state.newSession(account, null);
        session.deviceId = deviceId;
        return state.loginAnswer(session);
    }

    private JSONObject pairingCode(Call c) {
        JSONObject device = c.body.optJSONObject("aparelho");
        String installation = device != null ? device.optString("instalacao") : "";
        state.pairings.values().removeIf(p -> p.installation.equals(installation) && p.session == null);
        State.Pairing pairing = new State.Pairing();
        pairing.id = State.token();
        pairing.code = state.pairingCode();
        pairing.deviceName = device != null ? device.optString("nome", "TV") : "TV";
        pairing.installation = installation;
        pairing.expires = System.currentTimeMillis() + 10 * State.MINUTE;
        state.pairings.put(pairing.id, pairing);
        return Json.obj("id", pairing.id, "codigo", pairing.code, "intervalo", catalog.limit("intervaloTv", 3));
    }

    private JSONObject pairingStatus(Call c) {
        State.Pairing pairing = state.pairings.get(c.body.optString("id"));
        if (pairing == null) throw error(404, "codigo_invalido", "Código não encontrado. Gere outro.");
        if (pairing.session != null) {
            state.pairings.remove(pairing.id);
            JSONObject answer = state.loginAnswer(pairing.session);
            return Json.put(answer, "status", "conectado");
        }
        if (System.currentTimeMillis() > pairing.expires) {
            throw error(410, "codigo_vencido", "O código venceu. Gere outro.");
        }
        return Json.obj("status", "aguardando");
    }

    private JSONObject pairingConfirm(Call c) {
        needAccount(c, "Crie sua conta grátis (ou entre) para conectar uma TV.");
        String code = c.body.optString("codigo").trim().toUpperCase(Locale.ROOT);
        State.Pairing pairing = null;
        for (State.Pairing p : state.pairings.values()) if (p.code.equals(code) && p.session == null) pairing = p;
        if (pairing == null) {
            throw error(404, "codigo_invalido", "Código não encontrado. Confira o código que aparece na TV.");
        }
        if (System.currentTimeMillis() > pairing.expires) {
            throw error(410, "codigo_vencido", "Esse código venceu. Peça um novo na TV.");
        }
        State.Device device = state.registerDevice(c.account, "tv", pairing.deviceName, pairing.installation);
        pairing.session = state.newSession(c.account, device);
        return new JSONObject();
    }

    private JSONObject logout(Call c) {
        state.sessions.remove(c.session.token);
        String deviceId = c.session.deviceId;
        if (deviceId != null && state.sessions.values().stream().noneMatch(s -> deviceId.equals(s.deviceId))) {
            c.account.devices.removeIf(d -> d.id.equals(deviceId));
        }
        return new JSONObject();
    }

    // ------------------------------------------------ account, devices, profiles

    private static String isoTime(long time) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(time));
    }

    private JSONObject devices(Call c) {
        JSONArray list = new JSONArray();
        for (State.Device device : c.account.devices) {
            list.put(Json.obj("id", device.id, "tipo", device.type, "nome", device.name,
                "esteAparelho", device.id.equals(c.session.deviceId), "ultimoUso", isoTime(device.lastUse)));
        }
        long others = state.sessions.values().stream()
            .filter(s -> s.accountId.equals(c.account.id) && s.deviceId == null && s != c.session).count();
        return Json.obj("aparelhos", list, "outros", (int) others, "limite", catalog.limit("aparelhos", 3));
    }

    private JSONObject profileJson(State.Profile profile) {
        JSONObject json = Json.obj("id", profile.id, "nome", profile.name, "infantil", profile.kids, "cor", profile.color,
            "principal", profile.main);
        Json.put(json, "avatar", catalog.avatarUrl(profile.avatarId));
        Json.put(json, "avatarId", profile.avatarId);
        return json;
    }

    private JSONObject profiles(Call c) {
        JSONArray list = new JSONArray();
        for (State.Profile profile : c.account.profiles) list.put(profileJson(profile));
        return Json.obj("maximo", catalog.limit("perfis", 5), "perfis", list);
    }

    private State.Profile profile(State.Account account, String id) {
        for (State.Profile profile : account.profiles) if (profile.id.equals(id)) return profile;
        throw notFound("Perfil não encontrado.");
    }

    private JSONObject saveProfile(Call c, State.Profile profile) {
        String name = c.body.optString("nome").trim();
        if (name.isEmpty()) throw error(400, "nome_invalido", "Dê um nome ao perfil.");
        String avatar = c.body.optString("avatar");
        String avatarId = avatar.isEmpty() ? null : catalog.avatarId(avatar);
        if (!avatar.isEmpty() && avatarId == null) throw error(400, "avatar_invalido", "Avatar não encontrado.");
        if (profile == null) {
            int limit = catalog.limit("perfis", 5);
            if (c.account.profiles.size() >= limit) {
                throw error(409, "limite_perfis", "Sua conta já tem " + limit + " perfis, o máximo.");
            }
            profile = new State.Profile();
            profile.id = state.nextId("p");
            c.account.profiles.add(profile);
        }
        profile.name = name;
        profile.kids = c.body.optBoolean("infantil");
        profile.color = c.body.optInt("cor");
        profile.avatarId = avatarId;
        return Json.obj("perfil", profileJson(profile));
    }

    private JSONObject accountSummary(Call c) {
        State.Profile main = state.mainProfile(c.account);
        int watched = 0;
        List<String> counted = new ArrayList<>();
        for (State.Progress progress : c.profile.progress.values()) {
            if (progress.done && !counted.contains(progress.titleId)) {
                counted.add(progress.titleId);
                watched++;
            }
        }
        JSONObject account = Json.obj("temSenha", false, "google", c.account.googleId != null,
            "aparelhos", c.account.devices.size(), "assistidos", watched, "minhaLista", c.profile.myList.size());
        Json.put(account, "avatarId", main.avatarId);
        Json.put(account, "avatar", catalog.avatarUrl(main.avatarId));
        return Json.obj("usuario", Json.obj("convidado", c.account.guest,
            "email", c.account.email != null ? c.account.email : "", "nome", c.account.name), "conta", account);
    }

    // ------------------------------------------------ catalogue

    private static String type(String tipo) {
        return "serie".equals(tipo) ? "series" : "movie";
    }

    private JSONObject title(Call c, String id) {
        JSONObject title = catalog.titles.get(id);
        if (title == null) throw notFound("Título não encontrado.");
        if (!Catalog.allowed(title, c.profile.kids)) {
            throw error(403, "restrito", "Este título não está disponível no perfil infantil.");
        }
        return title;
    }

    private JSONObject home(State.Profile profile) {
        boolean kids = profile != null && profile.kids;
        JSONObject home = Json.obj("destaques", catalog.mediaItems(catalog.titlesById(catalog.seed.optJSONArray("destaques"), kids)));
        JSONArray continueRow = new JSONArray();
        if (profile != null) {
            for (State.Progress progress : latestPerTitle(profile)) {
                JSONObject title = catalog.titles.get(progress.titleId);
                if (title == null || !Catalog.allowed(title, kids)) continue;
                JSONObject entry = continueEntry(title, progress);
                if (entry != null) continueRow.put(entry);
            }
            Json.put(home, "continuar", continueRow);
        }
        JSONArray collections = new JSONArray();
        for (JSONObject collection : Catalog.objects(catalog.seed.optJSONArray("colecoes"))) {
            int total = catalog.titlesById(collection.optJSONArray("titulos"), kids).size();
            if (total > 0) {
                collections.put(Json.obj("id", collection.optString("id"), "total", total, "nome", collection.optString("nome")));
            }
        }
        Json.put(home, "colecoes", collections);
        JSONArray rows = new JSONArray();
        for (JSONObject row : Catalog.objects(catalog.seed.optJSONArray("fileiras"))) {
            List<JSONObject> items = new ArrayList<>();
            String collectionId = Json.str(row, "colecao");
            if (row.has("itens")) {
                items = catalog.titlesById(row.optJSONArray("itens"), kids);
            } else if (collectionId != null && catalog.collection(collectionId) != null) {
                items = catalog.titlesById(catalog.collection(collectionId).optJSONArray("titulos"), kids);
            } else if (row.has("genero")) {
                for (JSONObject title : catalog.titles.values()) {
                    if (Catalog.allowed(title, kids) && Catalog.strings(title.optJSONArray("genres")).contains(row.optString("genero"))) {
                        items.add(title);
                    }
                }
            } else if (row.has("tipo")) {
                for (JSONObject title : catalog.titles.values()) {
                    if (Catalog.allowed(title, kids) && row.optString("tipo").equals(title.optString("type"))) items.add(title);
                }
            } else if (row.has("ranking")) {
                // The most watched titles (profiles that watched some of them), seed order on ties.
                for (JSONObject title : catalog.titles.values()) if (Catalog.allowed(title, kids)) items.add(title);
                items.sort(Comparator.comparingInt((JSONObject t) -> -state.views(t.optString("id"))));
                items = items.subList(0, Math.min(row.optInt("ranking"), items.size()));
            }
            rows.put(Json.obj("titulo", row.optString("titulo"), "subtitulo", Json.str(row, "subtitulo"),
                "itens", catalog.mediaItems(items), "formato", Json.str(row, "formato"), "colecao", collectionId));
        }
        Json.put(home, "fileiras", rows);
        return home;
    }

    /** The latest progress entry of each title, most recent first. */
    private List<State.Progress> latestPerTitle(State.Profile profile) {
        List<State.Progress> list = new ArrayList<>();
        List<String> seen = new ArrayList<>();
        List<State.Progress> all = new ArrayList<>(profile.progress.values());
        all.sort((a, b) -> Long.compare(b.time, a.time));
        for (State.Progress progress : all) {
            if (!seen.contains(progress.titleId)) {
                seen.add(progress.titleId);
                list.add(progress);
            }
        }
        return list;
    }

    private String episodeCode(JSONObject episode) {
        return "T" + episode.optInt("season") + ":E" + episode.optInt("number");
    }

    private static String remaining(long seconds) {
        if (seconds < 60) return "Falta menos de 1 min";
        long minutes = (seconds + 59) / 60;
        return minutes >= 60 ? "Faltam " + minutes / 60 + " h " + minutes % 60 + " min" : "Faltam " + minutes + " min";
    }

    /**
     * A "continue watching" entry: the unfinished film or episode with its share and time left, or the episode
     * after a finished one. Null when there is nothing to continue.
     */
    private JSONObject continueEntry(JSONObject title, State.Progress progress) {
        JSONObject episode = progress.episodeId != null ? catalog.episodes.get(progress.episodeId) : null;
        if (!progress.done) {
            double value = progress.duration > 0 ? Math.min(1.0, (double) progress.position / progress.duration) : 0.0;
            String label = remaining(Math.max(0, progress.duration - progress.position));
            if (episode != null) label = episodeCode(episode) + " · " + label;
            return Json.obj("item", catalog.mediaItem(title), "episodioId", progress.episodeId,
                "progresso", Json.obj("value", value, "label", label));
        }
        JSONObject next = episode != null ? nextEpisode(title, episode) : null;
        if (next == null) return null;
        return Json.obj("item", catalog.mediaItem(title), "episodioId", next.optString("id"),
            "progresso", Json.obj("value", 0.0, "label", "Próximo: " + episodeCode(next)));
    }

    private JSONObject nextEpisode(JSONObject title, JSONObject episode) {
        List<JSONObject> list = catalog.episodesOf(title.optString("id"));
        int index = list.indexOf(episode);
        return index >= 0 && index + 1 < list.size() ? list.get(index + 1) : null;
    }

    private JSONObject progressJson(State.Profile profile, String titleId) {
        JSONObject json = new JSONObject();
        for (Map.Entry<String, State.Progress> entry : profile.progress.entrySet()) {
            State.Progress progress = entry.getValue();
            if (progress.titleId.equals(titleId)) {
                Json.put(json, entry.getKey(), Json.obj("concluido", progress.done, "posicao", progress.position,
                    "duracao", progress.duration));
            }
        }
        return json;
    }

    private int commentCount(String titleId) {
        int count = 0;
        for (State.Comment comment : state.comments.values()) if (comment.titleId.equals(titleId)) count++;
        return count;
    }

    private JSONObject details(Call c, JSONObject title) {
        String id = title.optString("id");
        JSONArray episodes = new JSONArray();
        if (catalog.isSeries(title)) for (JSONObject episode : catalog.episodesOf(id)) episodes.put(catalog.episode(episode));
        JSONArray movieAudios = new JSONArray();
        if (!catalog.isSeries(title)) {
            List<String> audios = new ArrayList<>();
            for (JSONObject source : Catalog.objects(catalog.sources(title))) {
                if (!audios.contains(source.optString("audio"))) audios.add(source.optString("audio"));
            }
            for (String audio : audios) movieAudios.put(audio);
        }
        JSONObject availability = Json.obj("episodes", episodes, "movieAudios", movieAudios);
        Json.put(availability, "titleId", catalog.playable(title) ? id : null);
        return Json.obj("item", catalog.mediaItem(title), "favorito", c.profile.myList.containsKey(id),
            "progresso", progressJson(c.profile, id), "disponibilidade", availability,
            "comentarios", Json.obj("permitido", title.optBoolean("comentarios", true) && !c.profile.kids,
                "total", commentCount(id)),
            "semelhantes", catalog.mediaItems(catalog.similar(title, c.profile.kids)));
    }

    private JSONObject cataloguePage(Call c) {
        List<JSONObject> list = new ArrayList<>();
        String collectionId = c.query.get("colecao");
        if (collectionId != null) {
            JSONObject collection = catalog.collection(collectionId);
            if (collection == null) throw notFound("Coleção não encontrada.");
            list = catalog.titlesById(collection.optJSONArray("titulos"), c.profile.kids);
        } else {
            String type = type(c.query.get("tipo"));
            List<String> genres = new ArrayList<>();
            for (String genre : c.query.getOrDefault("generos", "").split(",")) {
                if (!genre.trim().isEmpty()) genres.add(genre.trim());
            }
            for (JSONObject title : catalog.titles.values()) {
                if (!type.equals(title.optString("type")) || !Catalog.allowed(title, c.profile.kids)) continue;
                boolean match = genres.isEmpty();
                for (String genre : Catalog.strings(title.optJSONArray("genres"))) match |= genres.contains(genre);
                if (match) list.add(title);
            }
        }
        int size = Math.max(1, catalog.limit("paginaCatalogo", 12));
        int pages = Math.max(1, (list.size() + size - 1) / size);
        int page = Math.max(1, ApiServer.toInt(c.query.getOrDefault("pagina", "1")));
        List<JSONObject> slice = list.subList(Math.min(list.size(), (page - 1) * size), Math.min(list.size(), page * size));
        return Json.obj("itens", catalog.mediaItems(slice), "pagina", page, "paginas", pages, "total", list.size());
    }

    // ------------------------------------------------ playback and progress

    private JSONObject playInfo(Call c, JSONObject title) {
        if (c.account.guest && !state.guestCanWatch) {
            throw error(403, "conta_necessaria", "Para assistir, crie sua conta grátis (ou entre).");
        }
        String titleId = title.optString("id");
        JSONObject episode = null;
        if (catalog.isSeries(title)) {
            List<JSONObject> list = catalog.episodesOf(titleId);
            String wanted = c.query.get("episodio");
            if (wanted != null && !wanted.isEmpty()) {
                episode = catalog.episodes.get(wanted);
                if (episode == null || !list.contains(episode)) throw notFound("Episódio não encontrado.");
            } else {
                for (JSONObject e : list) {
                    State.Progress progress = c.profile.progress.get(e.optString("id"));
                    if (progress != null) episode = progress.done && list.indexOf(e) + 1 < list.size() ? list.get(list.indexOf(e) + 1) : e;
                }
                if (episode == null && !list.isEmpty()) episode = list.get(0);
            }
            if (episode == null) throw notFound("Nenhum episódio disponível.");
        }
        JSONObject playable = episode != null ? episode : title;
        String key = playable.optString("id");
        State.Progress progress = c.profile.progress.get(key);
        String image = Json.str(title, "backdropUrl");
        JSONObject info = Json.obj("titleId", titleId, "titulo", title.optString("title"),
            "imagem", image != null ? image : Json.str(title, "posterUrl"),
            "fontes", catalog.sources(playable),
            "inicioEm", progress != null && !progress.done ? (double) progress.position : 0.0);
        if (episode != null) {
            Json.put(info, "episodio", catalog.episode(episode));
            JSONObject next = nextEpisode(title, episode);
            if (next != null) Json.put(info, "proximo", catalog.episode(next));
        }
        State.Segments reported = state.segments.get(key);
        JSONObject intro = playable.optJSONObject("abertura");
        if (intro == null && reported != null && reported.introEnd > reported.introStart && reported.introStart >= 0) {
            intro = Json.obj("inicio", reported.introStart, "fim", reported.introEnd);
        }
        if (intro != null) Json.put(info, "abertura", intro);
        JSONObject recap = playable.optJSONObject("resumo");
        if (recap == null && reported != null && reported.recapEnd > reported.recapStart && reported.recapStart >= 0) {
            recap = Json.obj("inicio", reported.recapStart, "fim", reported.recapEnd);
        }
        if (recap != null) Json.put(info, "resumo", recap);
        long creditsAt = playable.optLong("creditosEm", reported != null ? reported.creditsAt : -1);
        if (creditsAt > 0) Json.put(info, "creditosEm", creditsAt);
        if (playable.has("creditos")) Json.put(info, "creditos", playable.optLong("creditos"));
        // The app asks the intro database only for what is still unknown, and reports it with POST /introdb.
        if (episode != null && title.has("tmdbId") && (intro == null || creditsAt <= 0)
            && (reported == null || !reported.introDbDone)) {
            Json.put(info, "theIntroDb", Json.obj("tmdbId", title.optInt("tmdbId"), "temporada", episode.optInt("season"),
                "episodio", episode.optInt("number")));
        }
        return info;
    }

    /** The title and, when given, its episode of a progress or watched request; 404 when they don't match. */
    private String[] titleAndEpisode(Call c) {
        JSONObject title = title(c, c.body.optString("titleId"));
        String episodeId = c.body.isNull("episodeId") ? null : c.body.optString("episodeId");
        if (episodeId != null && !title.optString("id").equals(catalog.episodeTitle.get(episodeId))) {
            throw notFound("Episódio não encontrado.");
        }
        return new String[] {title.optString("id"), episodeId};
    }

    private State.Progress progressEntry(State.Profile profile, String titleId, String episodeId) {
        String key = episodeId != null ? episodeId : titleId;
        State.Progress progress = profile.progress.remove(key);
        if (progress == null) {
            progress = new State.Progress();
            progress.titleId = titleId;
            progress.episodeId = episodeId;
        }
        progress.time = System.currentTimeMillis();
        profile.progress.put(key, progress);
        return progress;
    }

    private JSONObject saveProgress(Call c) {
        String[] ids = titleAndEpisode(c);
        State.Progress progress = progressEntry(c.profile, ids[0], ids[1]);
        progress.duration = Math.max(0, c.body.optLong("duration"));
        progress.position = Math.max(0, Math.min(c.body.optLong("position"), progress.duration > 0 ? progress.duration : Long.MAX_VALUE));
        progress.done = c.body.optBoolean("ended");
        return new JSONObject();
    }

    private JSONObject markWatched(Call c) {
        String[] ids = titleAndEpisode(c);
        if (c.body.optBoolean("visto")) {
            State.Progress progress = progressEntry(c.profile, ids[0], ids[1]);
            JSONObject playable = ids[1] != null ? catalog.episodes.get(ids[1]) : catalog.titles.get(ids[0]);
            long duration = 60L * playable.optInt(ids[1] != null ? "runtimeMinutes" : "durationMinutes");
            progress.duration = duration > 0 ? duration : Math.max(1, progress.duration);
            progress.position = progress.duration;
            progress.done = true;
        } else {
            c.profile.progress.remove(ids[1] != null ? ids[1] : ids[0]);
        }
        return new JSONObject();
    }

    private JSONObject skipSegment(Call c) {
        String id = c.body.optString("episodeId");
        if (!catalog.episodes.containsKey(id) && !catalog.titles.containsKey(id)) throw notFound("Episódio não encontrado.");
        long from = c.body.optLong("de", -1);
        long duration = c.body.optLong("duracao");
        if (from < 0 || (duration > 0 && from >= duration)) {
            throw error(400, "requisicao_invalida", "Trecho fora do vídeo.");
        }
        State.Segments segments = state.segments(id);
        if ("abertura".equals(c.body.optString("tipo"))) {
            long to = c.body.optLong("ate", -1);
            if (to <= from) throw error(400, "requisicao_invalida", "A abertura precisa de início e fim.");
            segments.introStart = from;
            segments.introEnd = to;
        } else if ("creditos".equals(c.body.optString("tipo"))) {
            segments.creditsAt = from;
        } else {
            throw error(400, "requisicao_invalida", "Tipo de trecho desconhecido.");
        }
        return new JSONObject();
    }

    private JSONObject introDbReport(Call c) {
        String id = c.body.optString("episodeId");
        if (!catalog.episodes.containsKey(id)) throw notFound("Episódio não encontrado.");
        State.Segments segments = state.segments(id);
        segments.introDbDone = true;
        JSONObject data = c.body.optJSONObject("dados");
        if (data != null) {
            JSONObject intro = first(data, "intro");
            if (intro != null && segments.introStart < 0) {
                segments.introStart = intro.optLong("startMs") / 1000;
                segments.introEnd = intro.optLong("endMs") / 1000;
            }
            JSONObject recap = first(data, "recap");
            if (recap != null) {
                segments.recapStart = recap.optLong("startMs") / 1000;
                segments.recapEnd = recap.optLong("endMs") / 1000;
            }
            JSONObject credits = first(data, "credits");
            if (credits != null && segments.creditsAt < 0) segments.creditsAt = credits.optLong("startMs") / 1000;
        }
        return new JSONObject();
    }

    private static JSONObject first(JSONObject data, String key) {
        JSONArray array = data.optJSONArray(key);
        return array != null ? array.optJSONObject(0) : null;
    }

    private JSONObject history(Call c) {
        JSONArray items = new JSONArray();
        for (State.Progress progress : latestPerTitle(c.profile)) {
            JSONObject title = catalog.titles.get(progress.titleId);
            if (title == null || !Catalog.allowed(title, c.profile.kids)) continue;
            JSONObject episode = progress.episodeId != null ? catalog.episodes.get(progress.episodeId) : null;
            double value = progress.done ? 1.0 : progress.duration > 0 ? Math.min(1.0, (double) progress.position / progress.duration) : 0.0;
            String label = progress.done ? "Assistido" : remaining(Math.max(0, progress.duration - progress.position));
            if (episode != null) label = episodeCode(episode) + " · " + label;
            items.put(Json.obj("item", catalog.mediaItem(title), "episodioId", progress.episodeId,
                "episodio", episode != null ? catalog.episode(episode) : null,
                "progresso", Json.obj("value", value, "label", label), "assistidoEm", isoTime(progress.time)));
        }
        return Json.obj("itens", items);
    }

    // ------------------------------------------------ reports and comments

    private JSONArray reportReasons() {
        JSONArray reasons = new JSONArray();
        for (JSONObject reason : Catalog.objects(catalog.seed.optJSONArray("motivosReporte"))) {
            reasons.put(Json.obj("id", reason.optString("id"), "nome", reason.optString("nome")));
        }
        return reasons;
    }

    private JSONObject report(Call c) {
        needAccount(c, "Crie sua conta grátis (ou entre) para reportar problemas.");
        String[] ids = titleAndEpisode(c);
        String reason = c.body.optString("motivo");
        boolean known = false;
        for (JSONObject r : Catalog.objects(catalog.seed.optJSONArray("motivosReporte"))) known |= r.optString("id").equals(reason);
        if (!known) throw error(400, "motivo_invalido", "Escolha o tipo de problema.");
        state.reports.add(Json.obj("conta", c.account.id, "titleId", ids[0], "episodeId", ids[1], "motivo", reason,
            "mensagem", Json.str(c.body, "mensagem")));
        return new JSONObject();
    }

    private State.Comment comment(String id) {
        State.Comment comment = state.comments.get(id);
        if (comment == null) throw notFound("Comentário não encontrado.");
        return comment;
    }

    private JSONObject commentJson(Call c, State.Comment comment, boolean withReplies) {
        JSONObject json = Json.obj("id", comment.id, "autor", comment.author, "cor", comment.color, "avatar", comment.avatar,
            "equipe", comment.team, "texto", comment.text, "spoiler", comment.spoiler, "curtidas", comment.likes.size(),
            "curti", comment.likes.contains(c.account.id), "meu", c.account.id.equals(comment.accountId),
            "criadoEm", isoTime(comment.time));
        if (withReplies) {
            JSONArray replies = new JSONArray();
            for (State.Comment reply : state.comments.values()) {
                if (comment.id.equals(reply.parentId)) replies.put(commentJson(c, reply, false));
            }
            Json.put(json, "listaRespostas", replies);
        }
        return json;
    }

    private JSONObject commentsPage(Call c) {
        JSONObject title = title(c, c.query.getOrDefault("titulo", ""));
        if (!title.optBoolean("comentarios", true)) {
            return Json.obj("permitido", false, "motivo", "Os comentários estão desativados para este título.");
        }
        if (c.profile.kids) {
            return Json.obj("permitido", false, "motivo", "Os comentários não aparecem no perfil infantil.");
        }
        List<State.Comment> top = new ArrayList<>();
        for (State.Comment comment : state.comments.values()) {
            if (comment.titleId.equals(title.optString("id")) && comment.parentId == null) top.add(comment);
        }
        Comparator<State.Comment> recent = (a, b) -> Long.compare(b.time, a.time);
        top.sort("curtidos".equals(c.query.get("ordem"))
            ? Comparator.comparingInt((State.Comment x) -> -x.likes.size()).thenComparing(recent) : recent);
        int size = Math.max(1, catalog.limit("paginaComentarios", 10));
        int pages = Math.max(1, (top.size() + size - 1) / size);
        int page = Math.max(1, ApiServer.toInt(c.query.getOrDefault("pagina", "1")));
        JSONArray list = new JSONArray();
        for (State.Comment comment : top.subList(Math.min(top.size(), (page - 1) * size), Math.min(top.size(), page * size))) {
            list.put(commentJson(c, comment, true));
        }
        return Json.obj("permitido", true, "pagina", page, "paginas", pages, "total", top.size(),
            "totalGeral", commentCount(title.optString("id")), "podeComentar", !c.account.guest,
            "motivo", c.account.guest ? "Crie sua conta grátis (ou entre) para comentar." : null, "comentarios", list);
    }

    private JSONObject postComment(Call c) {
        needAccount(c, "Crie sua conta grátis (ou entre) para comentar.");
        JSONObject title = title(c, c.body.optString("titulo"));
        if (!title.optBoolean("comentarios", true) || c.profile.kids) {
            throw error(403, "comentarios_desativados", "Os comentários estão desativados aqui.");
        }
        String text = c.body.optString("texto").trim();
        if (text.isEmpty()) throw error(400, "texto_vazio", "Escreva alguma coisa.");
        if (text.length() > 500) throw error(400, "texto_longo", "O comentário pode ter até 500 letras.");
        String parentId = c.body.isNull("respostaA") ? null : c.body.optString("respostaA");
        if (parentId != null) {
            State.Comment parent = comment(parentId);
            // A reply to a reply joins the same thread.
            parentId = parent.parentId != null ? parent.parentId : parent.id;
        }
        boolean spoiler = c.body.optBoolean("spoiler");
        if (!spoiler && !c.body.optBoolean("confirmado")) {
            String folded = Catalog.fold(text);
            for (String word : Catalog.strings(catalog.seed.optJSONArray("palavrasSpoiler"))) {
                if (folded.contains(Catalog.fold(word))) {
                    throw error(422, "confirmar_spoiler", "Seu comentário parece contar algo da história. Marcar como spoiler?");
                }
            }
        }
        State.Comment comment = new State.Comment();
        comment.id = state.nextId("c");
        comment.titleId = title.optString("id");
        comment.parentId = parentId;
        comment.accountId = c.account.id;
        comment.author = c.profile.name;
        comment.color = c.profile.color;
        comment.avatar = catalog.avatarUrl(c.profile.avatarId);
        comment.team = c.account.admin;
        comment.text = text;
        comment.spoiler = spoiler;
        comment.time = System.currentTimeMillis();
        state.comments.put(comment.id, comment);
        return Json.obj("comentario", commentJson(c, comment, parentId == null));
    }

    // ------------------------------------------------ TV ad requests

    private JSONObject tvAdRequest(Call c, State.Device here) {
        JSONObject seedStatus = catalog.seed.optJSONObject("status");
        JSONObject ads = seedStatus != null ? seedStatus.optJSONObject("anuncios") : null;
        long now = System.currentTimeMillis();
        if (ads == null || (here != null && here.adFreeUntil > now)) return Json.obj("liberado", true);
        for (State.AdRequest old : state.adRequests.values()) {
            if (old.accountId.equals(c.account.id) && old.deviceId != null && old.deviceId.equals(c.session.deviceId)
                && "pendente".equals(old.status)) {
                old.status = "cancelado";
            }
        }
        State.AdRequest request = new State.AdRequest();
        request.id = State.token();
        request.accountId = c.account.id;
        request.deviceId = c.session.deviceId;
        request.hours = ads.optInt("horasSemAnuncio", 2);
        request.expires = now + 10 * State.MINUTE;
        state.adRequests.put(request.id, request);
        return Json.obj("pedido", request.id, "liberado", false, "horas", request.hours);
    }

    private State.AdRequest adRequest(Call c) {
        State.AdRequest request = state.adRequests.get(c.query.getOrDefault("pedido", ""));
        if (request == null || !request.accountId.equals(c.account.id)) throw notFound("Pedido não encontrado.");
        if ("pendente".equals(request.status) && System.currentTimeMillis() > request.expires) request.status = "vencido";
        return request;
    }

    private JSONObject tvAdRequests(Call c) {
        JSONArray list = new JSONArray();
        long now = System.currentTimeMillis();
        for (State.AdRequest request : state.adRequests.values()) {
            if (!request.accountId.equals(c.account.id) || !"pendente".equals(request.status) || now > request.expires) continue;
            if (request.deviceId != null && request.deviceId.equals(c.session.deviceId)) continue;
            State.Device tv = request.deviceId != null ? state.device(c.account, request.deviceId) : null;
            list.put(Json.obj("id", request.id, "aparelho", tv != null ? tv.name : "TV", "horas", request.hours));
        }
        return Json.obj("pedidos", list);
    }

    private JSONObject tvAdRelease(Call c) {
        State.AdRequest request = state.adRequests.get(c.body.optString("pedido"));
        if (request == null || !request.accountId.equals(c.account.id)) throw notFound("Pedido não encontrado.");
        if (!"pendente".equals(request.status) || System.currentTimeMillis() > request.expires) {
            throw error(410, "pedido_vencido", "Esse pedido da TV já não vale mais.");
        }
        request.status = "liberado";
        State.Device tv = request.deviceId != null ? state.device(c.account, request.deviceId) : null;
        if (tv != null && "assistiu".equals(c.body.optString("resultado"))) {
            tv.adFreeUntil = System.currentTimeMillis() + request.hours * 60 * State.MINUTE;
        }
        return new JSONObject();
    }
}
