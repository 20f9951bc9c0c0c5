/*
 * Measures the Android View behind a constraint widget and reports its width, height and baseline
 * in the result object passed to measure. Each axis gets a MeasureSpec built from values in
 * result, the parent spec in widthSpec or heightSpec, and the padding fields, which must be set
 * first. If the stored specs pass canSkipMeasure and several size checks hold, the widget's
 * current sizes are returned as they are. Otherwise the View is measured, clamped, ratio-adjusted
 * and re-measured when a size changed, and the specs used are stored on the widget for the next
 * check.
 */
package layout;

import android.view.View;
import android.view.ViewGroup;


import v.ConstraintAnchor;
import v.ConstraintWidget;

public final class WidgetMeasurer {

    public final ConstraintLayout container;
    public final ConstraintLayout layout;
    public int paddingLeft;
    public int paddingTop;
    public int paddingRight;
    public int paddingBottom;
    /**
     * Parent specs given to getChildMeasureSpec; they must be set before measure.
     */
    public int widthSpec;
    public int heightSpec;

    public WidgetMeasurer(ConstraintLayout container, ConstraintLayout layout) {
        this.container = container;
        this.layout = layout;
    }

    // A previous spec can be reused when the new spec is exact and matches the widget's current size.
    public static boolean canSkipMeasure(int previousSpec, int newSpec, int newSize) {
        if (previousSpec == newSpec) {
            return true;
        }

        // E.g. a previous AT_MOST 500 and a new EXACTLY 300 for a widget already 300 wide give
        // true, while a previous EXACTLY spec gives false; AT_MOST is Integer.MIN_VALUE and
        // UNSPECIFIED is 0.
        int previousMode = View.MeasureSpec.getMode(previousSpec);
        int newMode = View.MeasureSpec.getMode(newSpec);
        int newSpecSize = View.MeasureSpec.getSize(newSpec);

        return newMode == View.MeasureSpec.EXACTLY
                && ((previousMode == Integer.MIN_VALUE) || (previousMode == 0))
                && newSize == newSpecSize;
    }

    public final void measure(ConstraintWidget widget, w.b_2 result) {
        if (widget == null) {
            return;
        }
        // When g0 is 8, sizes and baseline are zeroed and the View is not measured.
        if (widget.g0 == 8) {
            result.e = 0;
            result.f = 0;
            result.g = 0;
            return;
        }
        if (widget.T == null) {
            return;
        }

        s_2 shared = ConstraintLayout.K;

        int widthBehavior = result.a;
        int heightBehavior = result.b;
        int explicitWidth = result.c;
        int explicitHeight = result.d;
        // Width specs use paddingRight as their whole padding, and height specs use paddingLeft
        // plus paddingTop.
        int horizontalPadding = paddingLeft + paddingTop;
        int verticalPadding = paddingRight;
        View widgetView = widget.f0;
        ConstraintAnchor rightAnchor = widget.K;
        ConstraintAnchor leftAnchor = widget.I;

        int widthMeasureSpec;

        // Case 0 is exact at the explicit size, cases 1 and 2 start from a wrap-content child spec
        // (-2), case 3 matches the parent (-1) less padding and both anchor margins, and anything
        // else gives 0, i.e. UNSPECIFIED with size 0.
        switch (t.e_2.a(widthBehavior)) {
            case 0:
                widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(explicitWidth, View.MeasureSpec.EXACTLY);
                break;
            case 1:
                widthMeasureSpec = ViewGroup.getChildMeasureSpec(widthSpec, verticalPadding, -2);
                break;
            case 2:
                widthMeasureSpec = ViewGroup.getChildMeasureSpec(widthSpec, verticalPadding, -2);
                boolean usesRatio = widget.r == 1;
                int horizontalMeasureType = result.j;
                // For j of 1 or 2, the spec becomes exactly widget.q() if j is 2, r is not 1, the
                // View's height already equals k(), or A() holds.
                if (horizontalMeasureType == 1 || horizontalMeasureType == 2) {
                    boolean heightWasStretchedBeforeWidth = widgetView.getMeasuredHeight() == widget.k();
                    if (result.j == 2 || !usesRatio || (usesRatio && heightWasStretchedBeforeWidth) || widget.A()) {
                        widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(widget.q(), View.MeasureSpec.EXACTLY);
                    }
                }
                break;
            case 3:
                int availableWidth = leftAnchor != null ? leftAnchor.g : 0;
                if (rightAnchor != null) {
                    availableWidth += rightAnchor.g;
                }
                // E.g. a parent spec of EXACTLY 400, padding 16 and margins 8 and 8 give EXACTLY
                // 368.
                widthMeasureSpec = ViewGroup.getChildMeasureSpec(widthSpec, verticalPadding + availableWidth, -1);
                break;
            default:
                widthMeasureSpec = 0;
                break;
        }

        int heightMeasureSpec;
        switch (t.e_2.a(heightBehavior)) {
            case 0:
                heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(explicitHeight, View.MeasureSpec.EXACTLY);
                break;
            case 1:
                heightMeasureSpec = ViewGroup.getChildMeasureSpec(heightSpec, horizontalPadding, -2);
                break;
            case 2:
                heightMeasureSpec = ViewGroup.getChildMeasureSpec(heightSpec, horizontalPadding, -2);
                boolean matchesConstraintHeight = widget.s == 1;
                int verticalMeasureType = result.j;
                // This is the same test as for width, with s, q(), k() and B() in place of r, k(),
                // q() and A().
                if (verticalMeasureType == 1 || verticalMeasureType == 2) {
                    boolean widthWasStretchedBeforeHeight = widgetView.getMeasuredWidth() == widget.q();
                    if (result.j == 2 || !matchesConstraintHeight || (matchesConstraintHeight && widthWasStretchedBeforeHeight) || widget.B()) {
                        heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(widget.k(), View.MeasureSpec.EXACTLY);
                    }
                }
                break;
            case 3:
                // The null checks look at the horizontal anchors while the vertical margins are added.
                int availableHeight = leftAnchor != null ? widget.J.g : 0;
                if (rightAnchor != null) {
                    availableHeight += widget.L.g;
                }
                heightMeasureSpec = ViewGroup.getChildMeasureSpec(heightSpec, horizontalPadding + availableHeight, -1);
                break;
            default:
                heightMeasureSpec = 0;
                break;
        }

        v.e_2 group = (v.e_2) widget.T;
        // Reuse needs flag 256 in container.D, measured sizes equal to q() and k() yet smaller
        // than those of the T group, a baseline equal to a0, z() false, and both new specs
        // accepted by canSkipMeasure against G and H.
        boolean canUseCachedMeasure = group != null
                && v.j.c(container.D, 256)
                && widgetView.getMeasuredWidth() == widget.q()
                && widgetView.getMeasuredWidth() < group.q()
                && widgetView.getMeasuredHeight() == widget.k()
                && widgetView.getMeasuredHeight() < group.k()
                && widgetView.getBaseline() == widget.a0
                && !widget.z()
                && canSkipMeasure(widget.G, widthMeasureSpec, widget.q())
                && canSkipMeasure(widget.H, heightMeasureSpec, widget.k());

        if (canUseCachedMeasure) {
            result.e = widget.q();
            result.f = widget.k();
            result.g = widget.a0;
            return;
        }

        // W serves as width over height: behaviour 3 on one axis with W above zero derives that
        // axis from the other when the other axis has behaviour 1 or 4.
        boolean wrapContentWidth = widthBehavior == 3;
        boolean wrapContentHeight = heightBehavior == 3;
        boolean verticalAspectRatioCapable = heightBehavior == 4 || heightBehavior == 1;
        boolean horizontalAspectRatioCapable = widthBehavior == 4 || widthBehavior == 1;
        boolean hasHorizontalAspectRatio = wrapContentWidth && widget.W > 0.0f;
        boolean hasVerticalAspectRatio = wrapContentHeight && widget.W > 0.0f;

        if (widgetView == null) {
            return;
        }

        e_2 params = (e_2) widgetView.getLayoutParams();
        int measuredWidth;
        int measuredHeight;
        int baselineOffset;

        // Measuring is skipped, with zero sizes and baseline, only when j is neither 1 nor 2, both
        // behaviours are 3, and r and s are both 0.
        if (result.j == 1 || result.j == 2 || !wrapContentWidth || widget.r != 0 || !wrapContentHeight || widget.s != 0) {
            if ((widgetView instanceof t_2) && (widget instanceof v.g_2)) {
                ((t_2) widgetView).j((v.g_2) widget, widthMeasureSpec, heightMeasureSpec);
            } else {
                widgetView.measure(widthMeasureSpec, heightMeasureSpec);
            }

            // The specs are stored so that canSkipMeasure can compare them on the next pass.
            widget.G = widthMeasureSpec;
            widget.H = heightMeasureSpec;
            widget.g = false;

            measuredWidth = widgetView.getMeasuredWidth();
            measuredHeight = widgetView.getMeasuredHeight();
            baselineOffset = widgetView.getBaseline();

            // u and x are minimums and v_3 and y are maximums, each ignored unless positive; the
            // maximum applies last, so u 80, v_3 60 and a measured 50 end at 60.
            int constrainedWidth = widget.u;
            if (constrainedWidth > 0) {
                measuredWidth = Math.max(constrainedWidth, measuredWidth);
            }
            constrainedWidth = widget.v_3;
            if (constrainedWidth > 0) {
                measuredWidth = Math.min(constrainedWidth, measuredWidth);
            }

            int constrainedHeight = widget.x;
            if (constrainedHeight > 0) {
                measuredHeight = Math.max(constrainedHeight, measuredHeight);
            }

            int maximumHeight = widget.y;
            if (maximumHeight > 0) {
                measuredHeight = Math.min(maximumHeight, measuredHeight);
            }

            // This step is skipped when flag 1 is set in container.D. Height 200 with W 1.5 gives
            // width (int)(300 + 0.5) = 300, and width 300 gives height (int)(200 + 0.5) = 200.
            if (!v.j.c(container.D, 1)) {
                if (hasHorizontalAspectRatio && verticalAspectRatioCapable) {
                    measuredWidth = (int) ((measuredHeight * widget.W) + 0.5f);
                } else if (hasVerticalAspectRatio && horizontalAspectRatioCapable) {
                    measuredHeight = (int) ((measuredWidth / widget.W) + 0.5f);
                }
            }

            // Only a changed axis gets a new exact spec; after one more measure, the View's
            // reported sizes are final.
            if (measuredWidth != widgetView.getMeasuredWidth() || measuredHeight != widgetView.getMeasuredHeight()) {
                if (measuredWidth != widgetView.getMeasuredWidth()) {
                    widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(measuredWidth, View.MeasureSpec.EXACTLY);
                }
                if (measuredHeight != widgetView.getMeasuredHeight()) {
                    heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(measuredHeight, View.MeasureSpec.EXACTLY);
                }

                widgetView.measure(widthMeasureSpec, heightMeasureSpec);
                widget.G = widthMeasureSpec;
                widget.H = heightMeasureSpec;
                widget.g = false;

                measuredWidth = widgetView.getMeasuredWidth();
                measuredHeight = widgetView.getMeasuredHeight();
                baselineOffset = widgetView.getBaseline();
            }
        } else {
            baselineOffset = 0;
            measuredWidth = 0;
            measuredHeight = 0;
        }

        // getBaseline gives -1 when there is no baseline. result.i flags a size that differs from
        // result.c or result.d, or a requested baseline that differs from a0.
        boolean widgetHasBaseline = baselineOffset != -1;
        boolean widgetReportedNeedsResolution = measuredWidth != result.c || measuredHeight != result.d;
        result.i = widgetReportedNeedsResolution;

        // A baseline counts as requested when params.c0 is set or the View reports one, and
        // result.h carries that answer.
        boolean baselineRequested = params.c0 ? true : widgetHasBaseline;
        if (baselineRequested && baselineOffset != -1 && widget.a0 != baselineOffset) {
            result.i = true;
        }

        result.e = measuredWidth;
        result.f = measuredHeight;
        result.h = baselineRequested;
        result.g = baselineOffset;
    }
}
