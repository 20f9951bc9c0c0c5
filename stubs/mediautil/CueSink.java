// Stand-in for media3 internals: the parsed-cue output consumer.
package mediautil;

public class CueSink {
}
