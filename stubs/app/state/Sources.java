// Stand-in for library internals: the wrapper factory for a kind-12 Dispatcher's source.
package app.state;

public final class Sources {
    public static Object wrap(Source source) {
        return source;
    }
}
