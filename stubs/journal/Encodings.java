// Stand-in for Glide internals: DiskLruCache's Util charsets.
package journal;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public final class Encodings {
    public static final Charset UTF_8 = StandardCharsets.UTF_8;
}
