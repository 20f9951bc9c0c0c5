// Stand-in for constraintlayout-core internals: Optimizer.
package v;

public final class j {
    public static boolean c(int flags, int flag) {
        return (flags & flag) == flag;
    }
}
