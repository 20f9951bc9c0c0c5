/*
 * Holds one film or series entry read from JSON and builds a one-line summary of it. fromJson2
 * copies the scalar fields with defaults and fills four lists from JSON arrays, and listFromJson2
 * applies it to each object element of an array. summaryLine joins the year from displayTitle, the
 * kind from episodeCode, then runtime, rating and score.
 */
package catalog;

import android.text.TextUtils;

import json.JsonUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public final class MediaItem implements Serializable {

    public String id2;
    public String type;
    public String title;
    public String synopsis;
    public String releaseDate;
    public String ageRating;
    public double score;
    public int durationMinutes;
    public int seasons;
    public String posterUrl;
    public String backdropUrl;
    public String logoUrl;
    public ArrayList audios2;
    public ArrayList genres;
    public ArrayList cast;
    public ArrayList creators;

    public final String summaryLine() {
        // Each part is added only when present, e.g. releaseDate "2019-05-03", type "movie", 135
        // minutes, ageRating "14" and score 7.84 give "2019 · Filme · 2 h 15 min · 14 anos · ★
        // 7,8", with the pt-BR locale putting a comma in the score.
        ArrayList parts = new ArrayList();
        String year = displayTitle();

        if (!year.isEmpty()) {
            parts.add(year);
        }

        if (episodeCode()) {
            parts.add("Série");
        } else {
            parts.add("Filme");
        }

        // Runtime appears only for non-series entries: 135 becomes "2 h 15 min", and 45, with no
        // whole hour, becomes "45 min".
        if (!episodeCode() && durationMinutes > 0) {
            if (durationMinutes / 60 > 0) {
                parts.add(durationMinutes / 60 + " h " + durationMinutes % 60 + " min");
            } else {
                parts.add(durationMinutes + " min");
            }
        }

        // "L" reads as "Livre", any other rating gets " anos" appended, and a null rating adds
        // nothing.
        if (ageRating != null) {
            if (ageRating.equals("L")) {
                parts.add("Livre");
            } else {
                parts.add(ageRating + " anos");
            }
        }

        if (score > 0.0) {
            parts.add("★ " + String.format(Locale.forLanguageTag("pt-BR"), "%.1f", score));
        }

        return TextUtils.join(" · ", parts);
    }

    /**
     * True only for the type "series"; fromJson2 defaults a missing type to "movie".
     */
    public final boolean episodeCode() {
        return "series".equals(type);
    }

    /**
     * Gives the first four characters of releaseDate, or an empty string when it is null or
     * shorter, as with fromJson2's empty default.
     */
    public final String displayTitle() {
        if (releaseDate != null && releaseDate.length() >= 4) {
            return releaseDate.substring(0, 4);
        }
        return "";
    }

    public static MediaItem fromJson2(JSONObject obj) {
        MediaItem item = new MediaItem();
        item.genres = new ArrayList();
        item.audios2 = new ArrayList();
        item.cast = new ArrayList();
        item.creators = new ArrayList();

        // optString without a default yields an empty string for a missing key.
        item.id2 = obj.optString("id");
        item.type = obj.optString("type", "movie");
        item.title = obj.optString("title");
        JsonUtils.optStringOrNull("originalTitle", obj);
        item.synopsis = obj.optString("synopsis", "");
        item.releaseDate = obj.optString("releaseDate", "");
        item.ageRating = JsonUtils.optStringOrNull("ageRating", obj);
        item.score = obj.optDouble("score", 0.0);
        item.durationMinutes = obj.optInt("durationMinutes", 0);
        item.seasons = obj.optInt("seasons", 0);
        obj.optInt("episodes", 0);
        item.posterUrl = JsonUtils.optStringOrNull("posterUrl", obj);
        item.backdropUrl = JsonUtils.optStringOrNull("backdropUrl", obj);
        item.logoUrl = JsonUtils.optStringOrNull("logoUrl", obj);

        JSONArray audios = obj.optJSONArray("audios");
        if (audios != null) {
            int i = 0;
            while (i < audios.length()) {
                item.audios2.add(audios.optString(i));
                i = i + 1;
            }
        }

        obj.optBoolean("playable", false);

        JSONArray genres = obj.optJSONArray("genres");
        if (genres != null) {
            int i = 0;
            while (i < genres.length()) {
                item.genres.add(genres.optString(i));
                i = i + 1;
            }
        }

        // Cast entries are objects whose "name" is kept, and non-object elements are skipped,
        // while genres, audios and creators take each element as a string.
        JSONArray castArray = obj.optJSONArray("cast");
        if (castArray != null) {
            int i = 0;
            while (i < castArray.length()) {
                JSONObject person = castArray.optJSONObject(i);
                if (person != null) {
                    item.cast.add(person.optString("name"));
                }
                i = i + 1;
            }
        }

        JSONArray creatorsArray = obj.optJSONArray("creators");
        if (creatorsArray != null) {
            int i = 0;
            while (i < creatorsArray.length()) {
                item.creators.add(creatorsArray.optString(i));
                i = i + 1;
            }
        }

        return item;
    }

    public static ArrayList listFromJson2(JSONArray array) {
        ArrayList list = new ArrayList();
        // Non-object elements are skipped, so the list can be shorter than the array.
        if (array == null) {
            return list;
        }

        int i = 0;
        while (i < array.length()) {
            JSONObject obj = array.optJSONObject(i);
            if (obj != null) {
                list.add(MediaItem.fromJson2(obj));
            }
            i = i + 1;
        }

        return list;
    }
}
