/*
 * A position can be resolved against its own plan, as getPlan().getAdItem(this).
 */
package cm.mediation.china.core.mediation.in;

/**
 * A waterfall position that also names its plan.
 */
public interface AdConfigPoint extends AdPoint {
    IAdPlan getPlan();
}
