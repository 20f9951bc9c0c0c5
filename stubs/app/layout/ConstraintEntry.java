// Stand-in for constraintlayout internals: ConstraintSet.Constraint and its attribute groups.
package app.layout;

import android.content.Context;
import android.util.AttributeSet;

import java.util.HashMap;

public class ConstraintEntry {
    public int viewId;
    public final Layout layout = new Layout();
    public final Group propertySet = new Group();
    public final Group transform = new Group();
    public final Group motion = new Group();
    public final HashMap<String, Object> customAttributes = new HashMap<>();

    public static class Group {
        /**
         * Reads no attributes here, so every group keeps its defaults.
         */
        public void fillFromAttributes(Context context, AttributeSet attrs) {
        }
    }

    public static class Layout extends Group {
        public boolean isGuideline;
        public int helperType;
    }
}
