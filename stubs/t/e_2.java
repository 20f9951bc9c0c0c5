// Stand-in for constraintlayout-core internals: the dimension-behaviour ordinal helper.
package t;

public final class e_2 {
    public static int a(int behaviour) {
        return behaviour;
    }
}
