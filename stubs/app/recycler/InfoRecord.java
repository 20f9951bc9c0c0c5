// Stand-in for recyclerview internals: ViewInfoStore.InfoRecord.
package app.recycler;

import app.animation.HolderInfo;

public class InfoRecord {
    public static final Pool POOL = new Pool();

    public int flags;
    public HolderInfo preInfo;
    public HolderInfo postInfo;

    /**
     * Always allocates here; recyclerview reuses pooled records.
     */
    public static InfoRecord obtain() {
        return new InfoRecord();
    }

    public static class Pool {
        public boolean release(InfoRecord record) {
            return true;
        }
    }
}
