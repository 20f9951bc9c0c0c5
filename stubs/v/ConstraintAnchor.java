// Stand-in for constraintlayout-core internals: ConstraintAnchor.
package v;

public class ConstraintAnchor {
    public int g;
}
