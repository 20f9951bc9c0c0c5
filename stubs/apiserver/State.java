// Part of the stand-in for the app's API server: its in-memory state (accounts, sessions, profiles, My List, watch
// progress, devices, TV pairing codes, comments, reports, TV ad requests, logs) and the status settings.
package apiserver;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

final class State {
    static final long MINUTE = 60_000L;
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final String CODE_LETTERS = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";

    final Catalog catalog;

    // Status (GET /status), from the seed, settable by tests through ApiServer.
    boolean active;
    String inactiveMessage;
    String googleClient;
    int latestCode;
    String latestName;
    String latestNotes;
    int minimumCode;
    boolean guestCanWatch;
    boolean captureAllowed;

    final Map<String, Account> accounts = new LinkedHashMap<>();
    final Map<String, Session> sessions = new HashMap<>();
    final Map<String, Pairing> pairings = new LinkedHashMap<>();
    final Map<String, Comment> comments = new LinkedHashMap<>();
    final Map<String, AdRequest> adRequests = new LinkedHashMap<>();
    /** Skip segments per episode or film id, from POST /pulo and POST /introdb. */
    final Map<String, Segments> segments = new HashMap<>();
    final List<JSONObject> logs = new ArrayList<>();
    final List<JSONObject> reports = new ArrayList<>();
    final List<JSONObject> commentReports = new ArrayList<>();
    final List<JSONObject> notices = new ArrayList<>();
    private int counter;

    static final class Account {
        String id;
        boolean guest;
        boolean admin;
        String googleId;
        String email;
        String name;
        final List<Profile> profiles = new ArrayList<>();
        final List<Device> devices = new ArrayList<>();
    }

    static final class Profile {
        String id;
        String name;
        boolean kids;
        int color;
        String avatarId;
        boolean main;
        /** Title id to the time it was added. */
        final LinkedHashMap<String, Long> myList = new LinkedHashMap<>();
        /** Key (episode id, or the title id for a film) to its progress. */
        final LinkedHashMap<String, Progress> progress = new LinkedHashMap<>();
    }

    static final class Progress {
        String titleId;
        String episodeId;
        long position;
        long duration;
        boolean done;
        long time;
    }

    static final class Device {
        String id;
        String type;
        String name;
        String installation;
        long lastUse;
        /** The TV is free of ads until this time (a phone watched an ad for it). */
        long adFreeUntil;
    }

    static final class Session {
        String token;
        String accountId;
        String deviceId;
    }

    static final class Pairing {
        String id;
        String code;
        String deviceName;
        String installation;
        long expires;
        /** Set when a logged-in device confirmed the code. */
        Session session;
    }

    static final class Comment {
        String id;
        String titleId;
        String parentId;
        String accountId;
        String author;
        int color;
        String avatar;
        boolean team;
        String text;
        boolean spoiler;
        long time;
        final Set<String> likes = new HashSet<>();
    }

    static final class AdRequest {
        String id;
        String accountId;
        String deviceId;
        String status = "pendente";
        long expires;
        int hours;
    }

    static final class Segments {
        long introStart = -1;
        long introEnd = -1;
        long recapStart = -1;
        long recapEnd = -1;
        long creditsAt = -1;
        boolean introDbDone;
    }

    State(Catalog catalog) {
        this.catalog = catalog;
        JSONObject status = catalog.seed.optJSONObject("status");
        if (status == null) status = new JSONObject();
        JSONObject app = status.optJSONObject("app");
        if (app == null) app = new JSONObject();
        active = status.optBoolean("ativo", true);
        inactiveMessage = status.optString("mensagem", "O app está temporariamente indisponível.");
        googleClient = status.isNull("google") ? null : status.optString("google");
        latestCode = app.optInt("codigo", 1);
        latestName = app.optString("nome", "1.0.0");
        latestNotes = app.isNull("notas") ? null : app.optString("notas");
        minimumCode = app.optInt("versaoMinima", 1);
        guestCanWatch = catalog.limit("convidadoAssiste", 1) != 0;
        captureAllowed = status.optBoolean("captura", true);
        notices.addAll(Catalog.objects(catalog.seed.optJSONArray("avisos")));
        for (JSONObject seedComment : Catalog.objects(catalog.seed.optJSONArray("comentarios"))) {
            Comment comment = new Comment();
            comment.id = nextId("c");
            comment.titleId = seedComment.optString("titulo");
            comment.parentId = null;
            comment.author = seedComment.optString("autor");
            comment.color = seedComment.optInt("cor");
            comment.team = seedComment.optBoolean("equipe");
            comment.text = seedComment.optString("texto");
            comment.spoiler = seedComment.optBoolean("spoiler");
            comment.time = System.currentTimeMillis() - seedComment.optLong("minutosAtras") * MINUTE;
            comments.put(comment.id, comment);
            for (JSONObject seedReply : Catalog.objects(seedComment.optJSONArray("respostas"))) {
                Comment reply = new Comment();
                reply.id = nextId("c");
                reply.titleId = comment.titleId;
                reply.parentId = comment.id;
                reply.author = seedReply.optString("autor");
                reply.color = seedReply.optInt("cor");
                reply.team = seedReply.optBoolean("equipe");
                reply.text = seedReply.optString("texto");
                reply.time = System.currentTimeMillis() - seedReply.optLong("minutosAtras") * MINUTE;
                comments.put(reply.id, reply);
            }
        }
    }

    String nextId(String prefix) {
        return prefix + (++counter);
    }

    static String token() {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < 32; i++) s.append(Character.forDigit(RANDOM.nextInt(16), 16));
        return s.toString();
    }

    String pairingCode() {
        while (true) {
            StringBuilder s = new StringBuilder();
            for (int i = 0; i < 6; i++) s.append(CODE_LETTERS.charAt(RANDOM.nextInt(CODE_LETTERS.length())));
            String code = s.toString();
            boolean used = false;
            for (Pairing pairing : pairings.values()) used |= pairing.code.equals(code);
            if (!used) return code;
        }
    }

    Account newAccount(boolean guest, String name, String email, String googleId) {
        Account account = new Account();
        account.id = nextId("u");
        account.guest = guest;
        account.name = name;
        account.email = email;
        account.googleId = googleId;
        account.admin = email != null && Catalog.strings(catalog.seed.optJSONArray("administradores")).contains(email);
        Profile main = new Profile();
        main.id = nextId("p");
        main.name = name;
        main.main = true;
        account.profiles.add(main);
        accounts.put(account.id, account);
        return account;
    }

    Session newSession(Account account, Device device) {
        Session session = new Session();
        session.token = token();
        session.accountId = account.id;
        session.deviceId = device != null ? device.id : null;
        sessions.put(session.token, session);
        return session;
    }

    /** The login answer the app stores (LoginActivity.onLoginSuccess): token and usuario {nome, admin, convidado}. */
    JSONObject loginAnswer(Session session) {
        Account account = accounts.get(session.accountId);
        return Json.obj("token", session.token,
            "usuario", Json.obj("nome", account.name, "admin", account.admin, "convidado", account.guest));
    }

    Device device(Account account, String id) {
        for (Device device : account.devices) if (device.id.equals(id)) return device;
        return null;
    }

    /**
     * Registers a device of the account by its installation id, or renews the one already registered. A new one
     * past the account's limit fails with limite_aparelhos.
     */
    Device registerDevice(Account account, String type, String name, String installation) {
        Device device = null;
        for (Device d : account.devices) if (d.installation.equals(installation)) device = d;
        if (device == null) {
            int limit = catalog.limit("aparelhos", 3);
            if (account.devices.size() >= limit) {
                throw new ApiServer.ApiError(403, "limite_aparelhos", "Sua conta já está conectada em " + limit
                    + " aparelhos, o limite. Desconecte um deles para continuar.");
            }
            device = new Device();
            device.id = nextId("d");
            device.installation = installation;
            account.devices.add(device);
        }
        device.type = type;
        device.name = name;
        device.lastUse = System.currentTimeMillis();
        return device;
    }

    /** Disconnects a device: it leaves the account and its sessions end. */
    void removeDevice(Account account, Device device) {
        account.devices.remove(device);
        sessions.values().removeIf(s -> device.id.equals(s.deviceId));
    }

    void removeAccount(Account account) {
        accounts.remove(account.id);
        sessions.values().removeIf(s -> s.accountId.equals(account.id));
        adRequests.values().removeIf(r -> r.accountId.equals(account.id));
    }

    Profile mainProfile(Account account) {
        for (Profile profile : account.profiles) if (profile.main) return profile;
        return account.profiles.get(0);
    }

    Segments segments(String id) {
        return segments.computeIfAbsent(id, k -> new Segments());
    }

    /** Number of profiles that watched some of the title, for the ranking rows. */
    int views(String titleId) {
        int views = 0;
        for (Account account : accounts.values()) {
            for (Profile profile : account.profiles) {
                for (Progress progress : profile.progress.values()) {
                    if (progress.titleId.equals(titleId)) {
                        views++;
                        break;
                    }
                }
            }
        }
        return views;
    }
}
