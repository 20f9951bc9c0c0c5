// Stand-in for constraintlayout internals: ConstraintSet.
package app.layout;

import android.content.Context;
import android.util.AttributeSet;

import java.util.HashMap;

public class ConstraintGroup {
    public final HashMap<Integer, ConstraintEntry> constraints = new HashMap<>();

    /**
     * Ignores its arguments and returns a blank entry, unlike ConstraintSet.
     */
    public static ConstraintEntry fromAttributes(Context context, AttributeSet attrs, boolean override) {
        return new ConstraintEntry();
    }
}
