/*
 * Stand-in for the outside table library com.ibm.ps.uil.mcsftable, which can't be had here: a
 * table column that can carry a filter and knows its sort direction. The UilMCSFTableBean makes
 * all its columns of this class and keeps the sort direction up to date.
 */
package com.ibm.ps.uil.mcsftable;

import javax.swing.table.TableColumn;

public class UilMCSFTableColumn extends TableColumn
{
    private IUilMCSFTableFilter m_filter = null;
    private boolean             m_sortedAscending = true;

    public UilMCSFTableColumn(int modelIndex)
    {
        super(modelIndex);
    }

    /** Sets the column's filter (null: the column can't be filtered). */
    public void setFilter(IUilMCSFTableFilter filter)
    {
        m_filter = filter;
    }

    public IUilMCSFTableFilter getFilter()
    {
        return m_filter;
    }

    /** Whether the column, when sorted, is sorted ascending. */
    public boolean isSortedAscending()
    {
        return m_sortedAscending;
    }

    void setSortedAscending(boolean ascending)
    {
        m_sortedAscending = ascending;
    }
}
