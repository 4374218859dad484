/*
 * getYSize counts the lines and getXSize(y) the items in line y. An AdPoint's row is an x here and
 * its column a y, so a valid point has row below getXSize(column).
 */
package cm.mediation.china.core.mediation.in;

import cm.lib.core.api.IJsonable;

/**
 * A slot's waterfall plan: lines (y) of ad items (x), the first preferred lines tried first.
 */
public interface IAdPlan extends IJsonable {
    String getPlanKey();

    int getPreferredY();

    int getPreferredX(int y);

    int getYSize();

    int getXSize(int y);

    AdConfigSpec getAdItem(AdPoint point);

    boolean isAdPointExist(AdPoint point);
}
