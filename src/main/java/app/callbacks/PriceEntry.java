package app.callbacks;

import catalog.MediaItem;

import json.JsonUtils;

import org.json.JSONObject;

/**
 * Immutable pairing of a media item with a price label, amount and code.
 */
public final class PriceEntry {
    public final MediaItem item;
    public final String label;
    public final double amount;
    public final String code;

    public PriceEntry(MediaItem item, String label, double amount, String code) {
        this.item = item;
        this.label = label;
        this.amount = amount;
        this.code = code;
    }

    /**
     * One watched entry as GET /inicio ("continuar") and GET /historico ("itens") send it: item, episodioId and
     * progresso {value, label}. Missing progress gives 0.0 with an empty label.
     */
    public static PriceEntry fromJson(JSONObject entry) {
        JSONObject progress = entry.optJSONObject("progresso");
        return new PriceEntry(MediaItem.fromJson2(entry.optJSONObject("item")), JsonUtils.optStringOrNull("episodioId", entry),
                progress != null ? progress.optDouble("value", 0.0d) : 0.0d, progress != null ? progress.optString("label", "") : "");
    }
}
