package app.callbacks;

import catalog.MediaItem;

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
}
