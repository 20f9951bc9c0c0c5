// Stand-in for androidx.core internals: ViewCompat.performReceiveContent.
package viewcompat;

public final class ViewContentCompat {
    public static Object performReceiveContent(Object view, Object payload) {
        return payload;
    }
}
