package json;

import org.json.JSONObject;

/** The app's JSON helper: optional strings. */
public class JsonUtils {

    /** The string at key, or null when json is null or the key is absent or JSON null. */
    public static String optStringOrNull(String key, JSONObject json) {
        if (json == null || json.isNull(key)) {
            return null;
        }
        return json.optString(key);
    }
}
