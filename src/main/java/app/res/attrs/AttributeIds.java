/*
 * Static holder for one attribute-ID array: three literal IDs followed by nine R.attr entries for
 * fast scrolling, the layout manager, reverse layout, span count and stack-from-end.
 */
package app.res.attrs;

import com.braravio.app.R;

public abstract class AttributeIds {
    /**
     * The class is abstract and has no other members.
     */
    public static final int[] attributeIds =
            new int[]{
                    0x010100c4,
                    0x010100eb,
                    0x010100f1,
                    R.attr.fastScrollEnabled,
                    R.attr.fastScrollHorizontalThumbDrawable,
                    R.attr.fastScrollHorizontalTrackDrawable,
                    R.attr.fastScrollVerticalThumbDrawable,
                    R.attr.fastScrollVerticalTrackDrawable,
                    R.attr.layoutManager,
                    R.attr.reverseLayout,
                    R.attr.spanCount,
                    R.attr.stackFromEnd
            };
}
