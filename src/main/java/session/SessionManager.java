package session;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import org.json.JSONArray;

import java.util.ArrayList;

/**
 * The app's session: the account and profile the app runs under, kept in one SharedPreferences
 * file. MovixApp holds the only instance (MovixApp.container); ApiHelper.request reads its token
 * and profile id.
 *
 * <p>Keys: "token", "name", "admin", "guest" (written at login); "profile_id", "profile_color",
 * "profile_name", "profile_kids" (written by saveProfile); "ad_free_until"; "latest_code" and
 * "min_code" (written from GET /status); "recent_searches" (JSON array, newest first).
 */
public class SessionManager {
    /** The app's own version code (sent as X-Movix-App). */
    public static final int VERSION_CODE = 1;

    public static final String PREFS_NAME = "sessao";

    /** The session's SharedPreferences. */
    public final SharedPreferences prefs;

    /** Set once a profile has been chosen in this process, so the start screen skips the profile check. */
    public boolean verified;

    public SessionManager(Context context) {
        this.prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** True when a non-empty token is stored (a guest session counts). */
    public boolean isLoggedIn() {
        return !TextUtils.isEmpty(prefs.getString("token", null));
    }

    public boolean isLoggedOut() {
        return !isLoggedIn();
    }

    public boolean isGuest() {
        return prefs.getBoolean("guest", false);
    }

    /** A guest session can be turned into an account. */
    public boolean canUpgrade() {
        return isLoggedIn() && isGuest();
    }

    /** Guests browse, but watching needs an account. */
    public boolean needsSignUp() {
        return isLoggedIn() && isGuest();
    }

    /** No premium tier is stored: the login answer carries only nome, admin and convidado. */
    public boolean isPremium() {
        return false;
    }

    public boolean isAdFree() {
        return System.currentTimeMillis() < prefs.getLong("ad_free_until", 0L);
    }

    /** Ends the session: the account and profile keys and the device's registration go, the app's other settings stay. */
    public void clearSession() {
        prefs.edit().remove("token").remove("name").remove("admin").remove("guest").apply();
        SessionState.pendingRequest = null;
        clearProfile();
    }

    /** The chosen profile's id, or "" when none is chosen. Never null. */
    public String getProfileId() {
        String id = prefs.getString("profile_id", null);
        return id != null ? id : "";
    }

    public void saveProfile(String id, int color, String name, boolean kids) {
        prefs.edit().putString("profile_id", id).putInt("profile_color", color)
                .putString("profile_name", name).putBoolean("profile_kids", kids).apply();
        verified = true;
    }

    public void clearProfile() {
        prefs.edit().remove("profile_id").remove("profile_color").remove("profile_name")
                .remove("profile_kids").apply();
        verified = false;
    }

    /** A kids profile: no comments. */
    public boolean isKidsProfile() {
        return prefs.getBoolean("profile_kids", false);
    }

    public boolean isVerified() {
        return verified;
    }

    /** The server asks for a newer version than this one (min_code). */
    public boolean needsUpdate() {
        return prefs.getInt("min_code", 0) > VERSION_CODE;
    }

    /** A newer version than this one is published (latest_code). */
    public boolean hasUpdate() {
        return prefs.getInt("latest_code", 0) > VERSION_CODE;
    }

    /** The stored searches, newest first, as a new list the caller may change. */
    public ArrayList<String> getRecentSearches() {
        ArrayList<String> list = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(prefs.getString("recent_searches", "[]"));
            for (int i = 0; i < array.length(); i++) {
                list.add(array.optString(i));
            }
        } catch (org.json.JSONException ignored) {
            // an unreadable list counts as empty
        }
        return list;
    }
}
