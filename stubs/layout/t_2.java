// Stand-in for constraintlayout internals: VirtualLayout.
package layout;

public interface t_2 {
    void j(v.g_2 widget, int widthMeasureSpec, int heightMeasureSpec);
}
