// Stand-in for Glide internals: DiskLruCache (the journal's owner).
package journal;

import java.io.File;

public class Cache {
    public File directory;
    public int valueCount;
}
