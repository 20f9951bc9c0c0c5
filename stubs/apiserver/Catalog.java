// Stand-in for the app server's catalogue store: titles, episodes, genres, collections, home rows, avatars and
// notices read from the seed file (stubs/apiserver/seed.json), served in the shapes the app parses.
package apiserver;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Indexes the seed's titles and episodes by id once, when the object is built, and answers every
 * catalogue query by reading that seed JSON; the methods only read the seed and never change it.
 */
final class Catalog {
    /** The MediaItem keys the app reads (catalog/MediaItem.fromJson2); other seed keys stay inside the server. */
    private static final String[] ITEM_KEYS = {"id", "type", "title", "originalTitle", "synopsis", "releaseDate",
        "ageRating", "score", "durationMinutes", "posterUrl", "backdropUrl", "logoUrl", "audios", "genres", "cast",
        "creators"};
    /** The Episode keys the app reads (catalog/Episode.fromJson). */
    private static final String[] EPISODE_KEYS = {"id", "season", "number", "name", "overview", "stillUrl",
        "runtimeMinutes", "audios"};

    final JSONObject seed;
    final Map<String, JSONObject> titles = new LinkedHashMap<>();
    final Map<String, JSONObject> episodes = new LinkedHashMap<>();
    final Map<String, String> episodeTitle = new LinkedHashMap<>();

    Catalog(JSONObject seed) {
        this.seed = seed;
        for (JSONObject title : objects(seed.optJSONArray("titulos"))) {
            titles.put(title.optString("id"), title);
            for (JSONObject episode : objects(title.optJSONArray("episodios"))) {
                episodes.put(episode.optString("id"), episode);
                episodeTitle.put(episode.optString("id"), title.optString("id"));
            }
        }
    }

    static List<JSONObject> objects(JSONArray array) {
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            if (array.optJSONObject(i) != null) list.add(array.optJSONObject(i));
        }
        return list;
    }

    static List<String> strings(JSONArray array) {
        List<String> list = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) list.add(array.optString(i));
        return list;
    }

    int limit(String name, int fallback) {
        return seed.optJSONObject("limites") != null ? seed.optJSONObject("limites").optInt(name, fallback) : fallback;
    }

    boolean isSeries(JSONObject title) {
        return "series".equals(title.optString("type"));
    }

    /** Kids profiles see titles rated "L" or up to 10 years. */
    static boolean allowed(JSONObject title, boolean kids) {
        if (!kids) return true;
        String rating = title.optString("ageRating", "L");
        if ("L".equals(rating)) return true;
        try {
            return Integer.parseInt(rating) <= 10;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    List<JSONObject> episodesOf(String titleId) {
        List<JSONObject> list = objects(titles.get(titleId).optJSONArray("episodios"));
        list.sort(Comparator.comparingInt((JSONObject e) -> e.optInt("season")).thenComparingInt(e -> e.optInt("number")));
        return list;
    }

    /** A title can be played when it (or its episodes) has sources. */
    boolean playable(JSONObject title) {
        if (!isSeries(title)) return sources(title).length() > 0;
        for (JSONObject episode : episodesOf(title.optString("id"))) {
            if (sources(episode).length() > 0) return true;
        }
        return false;
    }

    JSONObject mediaItem(JSONObject title) {
        JSONObject item = Json.pick(title, ITEM_KEYS);
        if (isSeries(title)) {
            List<JSONObject> list = episodesOf(title.optString("id"));
            Json.put(item, "seasons", (int) list.stream().filter(e -> e.optInt("season") > 0)
                .map(e -> e.optInt("season")).distinct().count());
            Json.put(item, "episodes", list.size());
        }
        Json.put(item, "playable", playable(title));
        return item;
    }

    JSONArray mediaItems(List<JSONObject> list) {
        JSONArray array = new JSONArray();
        for (JSONObject title : list) array.put(mediaItem(title));
        return array;
    }

    JSONObject episode(JSONObject episode) {
        return Json.pick(episode, EPISODE_KEYS);
    }

    /**
     * Play sources of a film or an episode: its own "fontes" when the seed gives them, else the seed's default
     * list. Each entry is {link: Base64 URL} when the seed marks it "base64", else {url}, with audio and direto.
     */
    JSONArray sources(JSONObject titleOrEpisode) {
        JSONArray seedSources = titleOrEpisode.has("fontes") ? titleOrEpisode.optJSONArray("fontes")
            : seed.optJSONArray("fontes");
        JSONArray out = new JSONArray();
        for (JSONObject source : objects(seedSources)) {
            JSONObject entry = new JSONObject();
            String url = source.optString("url");
            if (source.optBoolean("base64")) {
                Json.put(entry, "link", Base64.getEncoder().encodeToString(url.getBytes(java.nio.charset.StandardCharsets.UTF_8)));
            } else {
                Json.put(entry, "url", url);
            }
            Json.put(entry, "audio", source.optString("audio", "DUBBED"));
            Json.put(entry, "direto", source.optBoolean("direto"));
            out.put(entry);
        }
        return out;
    }

    /** Titles sharing the most genres with the given one, best first, at most six. */
    List<JSONObject> similar(JSONObject title, boolean kids) {
        List<String> genres = strings(title.optJSONArray("genres"));
        List<JSONObject> list = new ArrayList<>();
        Map<JSONObject, Integer> score = new LinkedHashMap<>();
        for (JSONObject other : titles.values()) {
            if (other == title || !allowed(other, kids)) continue;
            int shared = 0;
            for (String genre : strings(other.optJSONArray("genres"))) if (genres.contains(genre)) shared++;
            if (shared > 0) {
                score.put(other, shared);
                list.add(other);
            }
        }
        list.sort((a, b) -> score.get(b) - score.get(a));
        return list.subList(0, Math.min(6, list.size()));
    }

    /** Lower case without accents, for search. */
    static String fold(String text) {
        return Normalizer.normalize(text == null ? "" : text, Normalizer.Form.NFD).replaceAll("\\p{M}", "").toLowerCase();
    }

    List<JSONObject> search(String query, boolean kids) {
        String q = fold(query).trim();
        List<JSONObject> list = new ArrayList<>();
        if (q.isEmpty()) return list;
        for (JSONObject title : titles.values()) {
            if (!allowed(title, kids)) continue;
            StringBuilder text = new StringBuilder(title.optString("title")).append('\n')
                .append(title.optString("originalTitle")).append('\n');
            for (String genre : strings(title.optJSONArray("genres"))) text.append(genre).append('\n');
            for (String creator : strings(title.optJSONArray("creators"))) text.append(creator).append('\n');
            for (JSONObject person : objects(title.optJSONArray("cast"))) text.append(person.optString("name")).append('\n');
            if (fold(text.toString()).contains(q)) list.add(title);
        }
        return list;
    }

    JSONObject collection(String id) {
        for (JSONObject collection : objects(seed.optJSONArray("colecoes"))) {
            if (id.equals(collection.optString("id"))) return collection;
        }
        return null;
    }

    List<JSONObject> titlesById(JSONArray ids, boolean kids) {
        List<JSONObject> list = new ArrayList<>();
        for (String id : strings(ids)) {
            JSONObject title = titles.get(id);
            if (title != null && allowed(title, kids)) list.add(title);
        }
        return list;
    }

    /** Genres in the seed's order that at least one title of the type has. */
    List<String> genres(String type) {
        List<String> list = new ArrayList<>();
        for (String genre : strings(seed.optJSONArray("generos"))) {
            for (JSONObject title : titles.values()) {
                if (type.equals(title.optString("type")) && strings(title.optJSONArray("genres")).contains(genre)) {
                    list.add(genre);
                    break;
                }
            }
        }
        return list;
    }

    /** Avatar categories; the kids list keeps only the categories the seed marks "infantil". */
    JSONArray avatarCategories(boolean kids) {
        JSONArray out = new JSONArray();
        for (JSONObject category : objects(seed.optJSONArray("avatares"))) {
            if (kids && !category.optBoolean("infantil")) continue;
            JSONArray items = new JSONArray();
            for (JSONObject avatar : objects(category.optJSONArray("itens"))) {
                items.put(Json.obj("id", avatar.optString("id"), "url", avatar.optString("url")));
            }
            out.put(Json.obj("nome", category.optString("nome"), "itens", items));
        }
        return out;
    }

    String avatarUrl(String avatarId) {
        if (avatarId == null) return null;
        for (JSONObject category : objects(seed.optJSONArray("avatares"))) {
            for (JSONObject avatar : objects(category.optJSONArray("itens"))) {
                if (avatarId.equals(avatar.optString("id"))) return avatar.optString("url");
            }
        }
        return null;
    }

    /** An avatar given by id or by URL, as its id; null when it is neither. */
    String avatarId(String idOrUrl) {
        for (JSONObject category : objects(seed.optJSONArray("avatares"))) {
            for (JSONObject avatar : objects(category.optJSONArray("itens"))) {
                if (avatar.optString("id").equals(idOrUrl) || avatar.optString("url").equals(idOrUrl)) {
                    return avatar.optString("id");
                }
            }
        }
        return null;
    }

    /** The seed's intro-database answer for a TMDB episode, or null. */
    JSONObject introDb(int tmdbId, int season, int episode) {
        for (JSONObject entry : objects(seed.optJSONArray("introDb"))) {
            if (entry.optInt("tmdbId") == tmdbId && entry.optInt("season") == season && entry.optInt("episode") == episode) {
                return entry.optJSONObject("dados");
            }
        }
        return null;
    }
}
