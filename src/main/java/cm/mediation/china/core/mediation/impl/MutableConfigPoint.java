/*
 * A plan-bound grid point whose coordinates can be reset with setPosition, x becoming row and y
 * becoming column; the plan-only constructor starts at (0, 0). toString calls
 * getPlan().toString(), so printing needs a non-null plan.
 */
package cm.mediation.china.core.mediation.impl;

import cm.mediation.china.core.mediation.in.AdConfigPoint;
import cm.mediation.china.core.mediation.in.AdPoint;
import cm.mediation.china.core.mediation.in.IAdPlan;

/**
 * 可变坐标范围点
 */
public class MutableConfigPoint extends UnModifyConfigPoint implements AdConfigPoint {
    public MutableConfigPoint(IAdPlan plan) {
        this(plan, 0, 0);
    }

    public MutableConfigPoint(IAdPlan plan, AdPoint point) {
        super(plan, point);
    }

    public MutableConfigPoint(IAdPlan plan, int x, int y) {
        super(plan, x, y);
    }

    public void setPosition(int x, int y) {
        this.row = x;
        this.column = y;
    }

    @Override
    public String toString() {
        return "MutableConfigPoint(" + getPlan().toString() + "," + super.toString() + ")";
    }
}
