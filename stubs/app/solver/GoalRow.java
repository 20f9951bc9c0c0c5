// Stand-in for constraintlayout-core internals: PriorityGoalRow.
package app.solver;

public class GoalRow {
}
