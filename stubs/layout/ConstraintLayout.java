// Stand-in for constraintlayout internals: ConstraintLayout's shared state and optimisation flags.
package layout;

public class ConstraintLayout {
    public static s_2 K;
    public int D;
}
