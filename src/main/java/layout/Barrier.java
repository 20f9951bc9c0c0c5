/*
 * A view that stores a barrier type and passes margin and gone-widget settings on to its v.a
 * widget. h turns the stored type into a resolved type using the layout direction and copies it
 * onto the given widget.
 */
package layout;

import android.content.Context;

import v.ConstraintWidget;

public final class Barrier extends c_2 {

    public int barrierType;
    public v.a widget;
    public int resolvedType;

    public Barrier(Context context) {
        super(context);
    }

    public boolean getAllowsGoneWidget() {
        return widget.t0;
    }

    public int getMargin() {
        return widget.u0;
    }

    public int getType() {
        return barrierType;
    }

    // Types 5 and 6 are direction-relative and resolve to 0 or 1 depending on layout direction.
    @Override
    public final void h(ConstraintWidget widget2, boolean rtl) {
        // Other types pass through unchanged; e.g. type 5 resolves to 1 when rtl is true and to 0
        // otherwise.
        int type = barrierType;
        resolvedType = type;

        if (rtl) {
            if (type == 5) {
                resolvedType = 1;
            } else if (type == 6) {
                resolvedType = 0;
            }
        } else if (type == 5) {
            resolvedType = 0;
        } else if (type == 6) {
            resolvedType = 1;
        }

        if (widget2 instanceof v.a) {
            ((v.a) widget2).s0 = resolvedType;
        }
    }

    public void setAllowsGoneWidget(boolean allowed) {
        widget.t0 = allowed;
    }

    public void setDpMargin(int margin) {
        // Scales by display density and rounds, so 8 at density 2.75 gives (int) 22.5 = 22.
        widget.u0 = (int) (margin * getResources().getDisplayMetrics().density + 0.5f);
    }

    public void setMargin(int margin) {
        widget.u0 = margin;
    }

    public void setType(int type) {
        barrierType = type;
    }
}
