// Stand-in for constraintlayout-core internals: SolverVariable.
package app.solver;

public class SolverVariable {
    public final float[] strengths = new float[9];
}
