// Stand-in for media3 internals: MimeTypes (g = getTrackType).
package m0;

public final class C_2 {
    public static int g(String mimeType) {
        return -1;
    }
}
