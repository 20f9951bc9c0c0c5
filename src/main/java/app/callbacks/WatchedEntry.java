package app.callbacks;

import catalog.MediaItem;

import json.JsonUtils;

import org.json.JSONObject;

/**
 * A title the user watched: the episode (null for a film), the progress (0..1) and its label.
 */
public final class WatchedEntry {
    public final MediaItem item;
    public final String episodeId;
    public final double progress;
    public final String progressLabel;

    public WatchedEntry(MediaItem item, String episodeId, double progress, String progressLabel) {
        this.item = item;
        this.episodeId = episodeId;
        this.progress = progress;
        this.progressLabel = progressLabel;
    }

    /**
     * One watched entry as GET /inicio ("continuar") and GET /historico ("itens") send it: item, episodioId and
     * progresso {value, label}. Missing progress gives 0.0 with an empty label.
     */
    public static WatchedEntry fromJson(JSONObject entry) {
        JSONObject progress = entry.optJSONObject("progresso");
        return new WatchedEntry(MediaItem.fromJson2(entry.optJSONObject("item")), JsonUtils.optStringOrNull("episodioId", entry),
                progress != null ? progress.optDouble("value", 0.0d) : 0.0d, progress != null ? progress.optString("label", "") : "");
    }
}
