// Stand-in for UMP internals: a display cutout rectangle.
package consent;

public class CutoutRect {
    public int left;
    public int right;
    public int top;
    public int bottom;
}
