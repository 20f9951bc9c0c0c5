/*
 * Two shared arrays of attribute ids; the second starts with a literal numeric id before the app's
 * layout attributes.
 */
package app.attrs;

import com.braravio.app.R;

public abstract class AttrIds {
    public static final int[] colorAttrs = {R.attr.keylines, R.attr.statusBarBackground};
    public static final int[] styleableAttrs = {16842931, R.attr.layout_anchor, R.attr.layout_anchorGravity, R.attr.layout_behavior, R.attr.layout_dodgeInsetEdges, R.attr.layout_insetEdge, R.attr.layout_keyline};
}
