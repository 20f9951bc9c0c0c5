/*
 * Represents one episode parsed from a JSON object and supplies its display strings. fromJson
 * reads the scalar fields and the audio list, and listFromJson applies it across an array; label
 * and title forward to episodeCode and displayTitle.
 */
package catalog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import json.JsonUtils;

public final class Episode {

    public String id;
    public int season;
    public int number;
    public String name;
    public String overview;
    public String stillUrl;
    public int runtimeMinutes;
    public ArrayList audios;

    /**
     * "SUBTITLED" maps to "Legendado"; every other value, null included, maps to "Dublado".
     */
    public static String audioLabel(String audio) {
        if ("SUBTITLED".equals(audio)) {
            return "Legendado";
        }
        return "Dublado";
    }

    public final String displayTitle() {
        // A null name falls back to the number, e.g. episode 3 becomes "Episódio 3".
        if (name == null) {
            return "Episódio " + number;
        }
        return name;
    }

    public final String episodeCode() {
        // Season 2, episode 5 gives "T2:E5".
        return "T" + season + ":E" + number;
    }

    /** episodeCode() under the name the player uses. */
    public final String label() {
        return episodeCode();
    }

    /** displayTitle() under the name the player uses. */
    public final String title() {
        return displayTitle();
    }

    public static Episode fromJson(JSONObject obj) {
        if (obj == null) {
            return null;
        }

        Episode ep = new Episode();
        // A missing id gives an empty string, and a missing season or number gives 0.
        ep.id = obj.optString("id");
        ep.season = obj.optInt("season");
        ep.number = obj.optInt("number");
        ep.name = JsonUtils.optStringOrNull("name", obj);
        ep.overview = JsonUtils.optStringOrNull("overview", obj);
        ep.stillUrl = JsonUtils.optStringOrNull("stillUrl", obj);
        ep.runtimeMinutes = obj.optInt("runtimeMinutes", 0);
        ep.audios = new ArrayList();

        // Each audio element is stored as a string; a missing array leaves the list empty.
        JSONArray array = obj.optJSONArray("audios");
        if (array != null) {
            int i = 0;
            while (i < array.length()) {
                ep.audios.add(array.optString(i));
                i++;
            }
        }

        return ep;
    }

    public static ArrayList listFromJson(JSONArray array) {
        ArrayList episodes = new ArrayList();
        if (array == null) {
            return episodes;
        }

        int i = 0;
        while (i < array.length()) {
            // optJSONObject returns null for non-object elements, and fromJson passes that null
            // through, so those elements are skipped.
            Episode ep = Episode.fromJson(array.optJSONObject(i));
            if (ep != null) {
                episodes.add(ep);
            }
            i = i + 1;
        }

        return episodes;
    }
}
