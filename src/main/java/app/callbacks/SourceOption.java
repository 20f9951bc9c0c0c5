package app.callbacks;

/**
 * One video source of the play info: its URL, its audio version ("DUBBED" or "SUBTITLED") and
 * whether it plays as given ("direto"). A source that is not direct is probed first, so its
 * redirects are followed and the URL it ends on is played.
 */
public final class SourceOption {
    public final String url;
    public final String audio;
    public final boolean needsResolve;

    public SourceOption(String url, String audio, boolean direto) {
        this.url = url;
        this.audio = audio;
        this.needsResolve = !direto;
    }
}
