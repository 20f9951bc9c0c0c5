// Stand-in for recyclerview internals: AdapterHelper.UpdateOp (a = command, b = start, d = count).
package z1;

public class a {
    public int a;
    public int b;
    public int d;
}
