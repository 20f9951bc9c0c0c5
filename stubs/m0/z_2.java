// Stand-in for media3 internals: MediaMetadata.
package m0;

public class z_2 {
    public z_2(y_2 builder) {
    }

    public y_2 a() {
        return new y_2();
    }
}
