// Stand-in for androidx.core internals: DebugUtils.buildShortClassTag.
package app.work;

public final class DebugTags {
    public static void appendClassTag(Object object, StringBuilder builder) {
        if (object == null) {
            builder.append("null");
        } else {
            // Anonymous classes give an empty name here; androidx.core falls back to the class
            // name.
            builder.append(object.getClass().getSimpleName()).append('{')
                    .append(Integer.toHexString(System.identityHashCode(object)));
        }
    }
}
