package app.callbacks;

/** A collection on the home screen: its id, how many titles it holds and its name. */
public final class CollectionEntry {
    public final String id;
    public final int count;
    public final String name;

    public CollectionEntry(String id, int count, String name) {
        this.id = id;
        this.count = count;
        this.name = name;
    }
}
