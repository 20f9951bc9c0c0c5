// Stand-in for media3 internals: the media source a playlist segment holds.
package data;

public class Source {
}
