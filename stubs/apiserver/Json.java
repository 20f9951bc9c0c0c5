// Part of the stand-in for the app's API server: small org.json helpers (org.json's put throws a checked
// exception on Android's version of the library).
package apiserver;

import org.json.JSONException;
import org.json.JSONObject;

final class Json {
    private Json() {
    }

    /** Puts a value; null is stored as JSON null, so the key stays. */
    static JSONObject put(JSONObject object, String key, Object value) {
        try {
            object.put(key, value == null ? JSONObject.NULL : value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return object;
    }

    /** An object from key/value pairs; pairs whose value is null are left out. */
    static JSONObject obj(Object... keysAndValues) {
        JSONObject object = new JSONObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            if (keysAndValues[i + 1] != null) put(object, (String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return object;
    }

    /** A copy of the listed keys that the source has. */
    static JSONObject pick(JSONObject source, String... keys) {
        JSONObject object = new JSONObject();
        for (String key : keys) {
            if (source.has(key)) put(object, key, source.opt(key));
        }
        return object;
    }

    /** A string value, or null when the key is missing or JSON null (optString would give "null"). */
    static String str(JSONObject object, String key) {
        return object.isNull(key) ? null : object.optString(key);
    }

    static JSONObject parse(String text) {
        try {
            return new JSONObject(text);
        } catch (JSONException e) {
            return null;
        }
    }
}
