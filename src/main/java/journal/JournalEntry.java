/*
 * Holds one cache key's per-value state: lengths, an optional editor, a readable flag, and two
 * file paths per value in the cache directory. The clean file is "key.i" and the dirty file is
 * "key.i.tmp". Array sizes come from cache.valueCount.
 */
package journal;

import editing.CacheEditor;

import java.io.File;

// Metadados de uma entrada do diário: tamanhos, arquivos limpos e sujos e o editor atual.
public final class JournalEntry {
    public final Cache cache;
    public final String key;
    public final long[] lengths;
    public final File[] cleanFiles;
    public final File[] dirtyFiles;
    public boolean readable;
    public CacheEditor editor;

    public JournalEntry(Cache cache, String key) {
        this.cache = cache;
        this.key = key;
        int valueCount = cache.valueCount;
        lengths = new long[valueCount];
        cleanFiles = new File[valueCount];
        dirtyFiles = new File[valueCount];
        // For key "abc" and i 0, this builds "abc.0" and then "abc.0.tmp". setLength then cuts
        // back to "abc." before the next index.
        StringBuilder builder = new StringBuilder(key).append('.');
        int prefixLength = builder.length();
        for (int i = 0; i < cache.valueCount; i++) {
            builder.append(i);
            cleanFiles[i] = new File(cache.directory, builder.toString());
            builder.append(".tmp");
            dirtyFiles[i] = new File(cache.directory, builder.toString());
            builder.setLength(prefixLength);
        }
    }

    /**
     * Puts a space before each length, so {12, 0} becomes " 12 0". No values give "".
     */
    public final String formatLengths() {
        StringBuilder s = new StringBuilder();
        for (long l : lengths) {
            s.append(' ').append(l);
        }
        return s.toString();
    }
}
