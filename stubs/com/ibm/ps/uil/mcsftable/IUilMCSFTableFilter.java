/*
 * Stand-in for the outside table library com.ibm.ps.uil.mcsftable, which can't be had here: the
 * filter a UilMCSFTableColumn can carry. A filter holds a condition (an operator and a value) and
 * is either active or not; the table shows only the rows whose cells every active filter
 * accepts, and sorts the column by the filter's order of values.
 */
package com.ibm.ps.uil.mcsftable;

import java.awt.Component;

public interface IUilMCSFTableFilter
{
    /** Whether the filter is applied. */
    boolean isActive();

    void setActive(boolean active);

    /** Whether a cell value passes: always when inactive or without a condition. */
    boolean accept(Object value);

    /** The order of two cell values of the column, for sorting. */
    int compare(Object a, Object b);

    /** The condition as text, such as "> 5"; null when no condition was set. */
    String getStringRepresentation();

    /**
     * Lets the user set the condition in a small modal dialog over parent. Returns true when a
     * new condition was set.
     */
    boolean edit(Component parent, String columnName);
}
