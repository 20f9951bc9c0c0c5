// Stand-in for constraintlayout-core internals: ConstraintWidgetContainer.
package v;

public class e_2 extends ConstraintWidget {
}
