// Stand-in for media3 internals: Format.
package app.media;

import java.util.List;

public class Format {
    public final String sampleMimeType;
    public final int selectionFlags;
    public final String language;
    public final int accessibilityChannel;
    public final List<byte[]> initializationData;

    /**
     * Copies only five builder fields; media3's Format takes many more.
     */
    public Format(FormatBuilder builder) {
        this.sampleMimeType = builder.sampleMimeType;
        this.selectionFlags = builder.selectionFlags;
        this.language = builder.language;
        this.accessibilityChannel = builder.accessibilityChannel;
        this.initializationData = builder.initializationData;
    }
}
