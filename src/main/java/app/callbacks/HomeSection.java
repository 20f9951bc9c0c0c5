package app.callbacks;

import java.util.ArrayList;

/**
 * One row of the home screen (SectionAdapter): a title, an optional subtitle and "see all" collection
 * id, and one of three contents: cards (MediaItem), tiles ("continue watching", WatchedEntry) or chips
 * (collections, CollectionEntry). wide shows ranking cards.
 */
public final class HomeSection {
    public final String title;
    public final String subtitle;
    public final ArrayList cards;
    public final ArrayList tiles;
    public final ArrayList chips;
    public final String seeAllAction;
    public final boolean wide;

    public HomeSection(String title, String subtitle, ArrayList cards, ArrayList tiles, ArrayList chips,
            String seeAllAction, boolean wide) {
        this.title = title;
        this.subtitle = subtitle;
        this.cards = cards;
        this.tiles = tiles;
        this.chips = chips;
        this.seeAllAction = seeAllAction;
        this.wide = wide;
    }
}
