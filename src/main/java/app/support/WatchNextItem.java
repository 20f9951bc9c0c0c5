package app.support;

/**
 * One row of the TV "Continuar assistindo" (Watch Next) list, as WatchNextTask writes it: the
 * title, the episode to resume (or the next one once this is watched) and the position.
 */
public final class WatchNextItem {
    public String id;
    public String title;
    public String episodeId;
    public String episodeTitle;
    public int seasonNumber;
    public int episodeNumber;
    public String posterUrl;
    public long positionMillis;
    public long durationMillis;
    public boolean watched;
}
