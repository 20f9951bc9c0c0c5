// Stand-in for library internals: the source a kind-12 Dispatcher wraps.
package app.state;

public class Source {
}
