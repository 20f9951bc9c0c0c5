// Stand-in for constraintlayout-core internals: the VirtualLayout widget.
package v;

public class g_2 extends ConstraintWidget {
}
