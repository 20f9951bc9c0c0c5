// Stand-in for media3 internals: Assertions and Log (merged).
package p0;

public final class k_2 {
    public static void i(boolean expression) {
        if (!expression) {
            throw new IllegalStateException();
        }
    }
}
