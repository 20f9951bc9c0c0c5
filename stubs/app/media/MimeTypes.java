// Stand-in for media3 internals: MimeTypes.
package app.media;

public final class MimeTypes {
    public static String normalize(String mimeType) {
        return mimeType;
    }
}
