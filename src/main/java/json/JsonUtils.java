package json;

import org.json.JSONObject;

/** The app's JSON helper: optional strings. The methods with several names are the same method. */
public class JsonUtils {

    /** The string at key, or null when json is null or the key is absent or JSON null. */
    public static String optStringOrNull(String key, JSONObject json) {
        if (json == null || json.isNull(key)) {
            return null;
        }
        return json.optString(key);
    }

    public static String getStringOrNull(String key, JSONObject json) {
        return optStringOrNull(key, json);
    }

    public static String readString(String key, JSONObject json) {
        return optStringOrNull(key, json);
    }

    public static String optNullableString(String key, JSONObject json) {
        return optStringOrNull(key, json);
    }
}
