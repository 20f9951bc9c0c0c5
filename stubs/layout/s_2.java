// Stand-in for constraintlayout internals: the shared ConstraintLayout statistics holder.
package layout;

public class s_2 {
}
