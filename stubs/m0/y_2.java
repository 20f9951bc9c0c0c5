// Stand-in for media3 internals: MediaMetadata.Builder.
package m0;

public class y_2 {
}
