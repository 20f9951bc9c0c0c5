// Stand-in for Glide internals: DiskLruCache.Editor.
package editing;

public class CacheEditor {
}
