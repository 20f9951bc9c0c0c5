// Stand-in for UMP internals: the DisplayCutout API check.
package platform;

public final class CutoutSupport {
    public static void check(Object cutout) {
    }
}
