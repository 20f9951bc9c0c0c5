// Stand-in for constraintlayout-core internals: the Barrier widget.
package v;

public class a extends ConstraintWidget {
    public int s0;
    public boolean t0;
    public int u0;
}
