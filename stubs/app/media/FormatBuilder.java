// Stand-in for media3 internals: Format.Builder.
package app.media;

import java.util.List;

public class FormatBuilder {
    public String id;
    public String sampleMimeType;
    public int selectionFlags;
    public String language;
    public int accessibilityChannel;
    public List<byte[]> initializationData;
}
