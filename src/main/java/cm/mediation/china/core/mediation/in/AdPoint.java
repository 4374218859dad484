/*
 * For example, row 2 with column 0 is the third item of the first line.
 */
package cm.mediation.china.core.mediation.in;

/**
 * A position in a waterfall plan: the row is the index inside a line of the plan, the column the
 * index of the line.
 */
public interface AdPoint {
    int getRow();

    int getColumn();
}
