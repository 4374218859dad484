/*
 * A grid point whose coordinates can be reset with setPosition, x becoming row and y becoming
 * column, so one instance can walk a whole grid.
 */
package cm.mediation.china.core.mediation.impl;

import cm.mediation.china.core.mediation.in.AdPoint;

/**
 * 可变坐标范围点
 */
public class MutableAdPoint extends UnModifyAdPoint implements AdPoint {
    public MutableAdPoint() {
        this(0, 0);
    }

    public MutableAdPoint(int x, int y) {
        super(x, y);
    }

    public void setPosition(int x, int y) {
        this.row = x;
        this.column = y;
    }

    @Override
    public String toString() {
        return "MutableAdPoint(" + row + ", " + column + ")";
    }
}
