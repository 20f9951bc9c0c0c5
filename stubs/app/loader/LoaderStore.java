// Stand-in for loader internals: LoaderManagerImpl.LoaderViewModel (loaders = SparseArrayCompat).
package app.loader;

import androidx.lifecycle.M_2;

public class LoaderStore extends M_2 {
    public final Loaders loaders = new Loaders();

    public static class Loaders {
        public int count;
        public int[] keys = new int[0];
        public Object[] values = new Object[0];
    }
}
