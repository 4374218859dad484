/*
 * Adds an IAdPlan to a row and column point, so two points match only when their plans are equal
 * and their coordinates match.
 */
package cm.mediation.china.core.mediation.impl;

import cm.mediation.china.core.mediation.in.AdConfigPoint;
import cm.mediation.china.core.mediation.in.AdPoint;
import cm.mediation.china.core.mediation.in.IAdPlan;

public class UnModifyConfigPoint extends UnModifyAdPoint implements AdConfigPoint {

    private IAdPlan plan;

    public UnModifyConfigPoint(IAdPlan plan, AdPoint point) {
        super(point);
        this.plan = plan;
    }

    public UnModifyConfigPoint(IAdPlan plan, int row, int column) {
        super(row, column);
        this.plan = plan;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        // A point with a null plan equals only itself, and an AdConfigPoint from another plan
        // never matches, even at the same row and column.
        if (obj instanceof AdConfigPoint && plan != null) {
            return plan.equals(((AdConfigPoint) obj).getPlan()) && super.equals(obj);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Example: (2, 3) adds the plan's hash to 65.
        return super.hashCode() + plan.hashCode();
    }

    @Override
    public String toString() {
        return "UnModifyConfigPoint(" + plan.toString() + "," + super.toString() + ")";
    }

    @Override
    public IAdPlan getPlan() {
        return plan;
    }
}
