package viewcompat;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import java.util.UUID;

import session.SessionManager;

/**
 * This device as the server knows it: a readable name and an installation id made once and kept
 * in the session's prefs (key "instalacao"), so the same install always registers as the same
 * device (POST /aparelho, POST /auth/tv/codigo).
 */
public final class DeviceInfo {
    private DeviceInfo() {
    }

    /** Maker and model, e.g. "Samsung SM-A515F"; the model alone when it already names the maker. */
    public static String deviceName(Context context) {
        String maker = Build.MANUFACTURER != null ? Build.MANUFACTURER : "";
        String model = Build.MODEL != null ? Build.MODEL : "";
        String name = model.toLowerCase().startsWith(maker.toLowerCase()) ? model : maker + " " + model;
        name = name.trim();
        if (name.isEmpty()) {
            return "Android";
        }
        return Character.toUpperCase(name.charAt(0)) + name.substring(1);
    }

    public static synchronized String installationId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(SessionManager.PREFS_NAME, Context.MODE_PRIVATE);
        String id = prefs.getString("instalacao", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("instalacao", id).apply();
        }
        return id;
    }
}
