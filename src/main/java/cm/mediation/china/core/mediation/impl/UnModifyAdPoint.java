/*
 * Holds a row and column as an AdPoint value with no setters; the copying constructor takes
 * another point's coordinates as they are at that moment.
 */
package cm.mediation.china.core.mediation.impl;

import cm.mediation.china.core.mediation.in.AdPoint;

public class UnModifyAdPoint implements AdPoint {

    protected int row;
    protected int column;

    public UnModifyAdPoint(int row, int column) {
        this.row = row;
        this.column = column;
    }

    public UnModifyAdPoint(AdPoint point) {
        row = point.getRow();
        column = point.getColumn();
    }

    @Override
    public int getRow() {
        return row;
    }

    @Override
    public int getColumn() {
        return column;
    }

    /**
     * Any AdPoint with the same row and column is equal, whatever its class, so a plain point can
     * equal a config point.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;

        if (obj == null)
            return false;

        if (!AdPoint.class.isAssignableFrom(obj.getClass()))
            return false;

        AdPoint point = (AdPoint) obj;
        if (row != point.getRow())
            return false;

        return column == point.getColumn();
    }

    /**
     * Example: (2, 3) hashes to 2 * 31 + 3 = 65.
     */
    @Override
    public int hashCode() {
        return row * 31 + column;
    }

    @Override
    public String toString() {
        return "UnModifyAdPoint(" + row + ", " + column + ")";
    }
}
