// Stand-in for loader internals: LoaderManagerImpl.LoaderInfo (e = data, c = active observers).
package app.loader;

public class LoaderEntry {
    public final Loader loader = new Loader();
    public Callbacks callbacks;
    public Object e;
    public int c;

    public static class Loader {
        public Object listener;
        public boolean started;
        public boolean contentChanged;
        public boolean abandoned;
        public boolean reset;
        public Object task;
        public Object cancellingTask;
    }

    public static class Callbacks {
        public boolean deliveredData;
    }
}
