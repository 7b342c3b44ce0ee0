/*
 * Extends the table bean with header popup actions that each work on one column. Every action
 * reads that column through getActiveColumn. getActiveColumn asks the SrJGroupingTableHeader and
 * answers -1 for any other header or an out-of-range index, so an action with no valid column does
 * nothing. The sort actions end any running cell edit before changing the sort, and the sort and
 * filter actions repaint the header afterwards. setActionStates reads the same column, the sort
 * list, the column's filter and m_statusShown. The status actions go through the overriding
 * setShowStatusBorder so that flag follows every change.
 */
package com.ibm.aui.swing;

import com.ibm.ps.uil.mcsftable.IUilMCSFTableFilter;
import com.ibm.ps.uil.mcsftable.UilMCSFTableBean;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.table.JTableHeader;

/**
 * The table of the renderer. Besides the sorting and filtering of the table bean it holds the
 * actions of the header's popup menu that work on one column: the column last right-clicked in the
 * SrJGroupingTableHeader. setActionStates enables only the actions that make sense for that
 * column just before the menu is shown.
 */
public class SrJTable extends UilMCSFTableBean
{
    /** Sorts by the active column only, ascending. */
    Action m_sortAscendingAction = new AbstractAction(SrSystemResourceFinder.format("sortAscending"))
    {
        public void actionPerformed(ActionEvent e)
        {
            // Ascending and descending share sortActiveColumn, which replaces the whole sort with
            // this one column rather than adding to it.
            sortActiveColumn(true);
        }
    };

    /** Sorts by the active column only, descending. */
    Action m_sortDescendingAction = new AbstractAction(SrSystemResourceFinder.format("sortDescending"))
    {
        public void actionPerformed(ActionEvent e)
        {
            sortActiveColumn(false);
        }
    };

    /** Takes the active column out of the sort. */
    Action m_sortClearAction = new AbstractAction(SrSystemResourceFinder.format("sortClear"))
    {
        public void actionPerformed(ActionEvent e)
        {
            // Unlike the two sort actions, this keeps every other sorted column, with its
            // direction.
            clearActiveColumnSort();
        }
    };

    /** Lets the user set the condition of the active column's filter. */
    Action m_editFilterAction = new AbstractAction(SrSystemResourceFinder.format("editFilter"))
    {
        public void actionPerformed(ActionEvent e)
        {
            int column = getActiveColumn();
            if (column >= 0)
            {
                // A running cell edit is ended before the filter is edited, as the sort actions
                // do.
                stopEditing();
                editFilterForColumn(column);
                repaintHeader();
            }
        }
    };

    /** Applies the active column's filter. */
    Action m_applyFilterAction = new AbstractAction(SrSystemResourceFinder.format("applyFilter"))
    {
        public void actionPerformed(ActionEvent e)
        {
            int column = getActiveColumn();
            if (column >= 0)
            {
                setColumnFilterActive(column, true);
                repaintHeader();
            }
        }
    };

    /** Lifts the active column's filter. */
    Action m_unapplyFilterAction = new AbstractAction(SrSystemResourceFinder.format("unapplyFilter"))
    {
        public void actionPerformed(ActionEvent e)
        {
            int column = getActiveColumn();
            if (column >= 0)
            {
                setColumnFilterActive(column, false);
                repaintHeader();
            }
        }
    };

    /** Shows the status line (rows shown of all rows). */
    Action m_showStatusAction = new AbstractAction(SrSystemResourceFinder.format("showStatus"))
    {
        public void actionPerformed(ActionEvent e)
        {
            // Goes through the override below, so m_statusShown changes together with the bean.
            setShowStatusBorder(true);
        }
    };

    /** Hides the status line. */
    Action m_hideStatusAction = new AbstractAction(SrSystemResourceFinder.format("hideStatus"))
    {
        public void actionPerformed(ActionEvent e)
        {
            setShowStatusBorder(false);
        }
    };

    /**
     * Whether the status line is asked for. The table bean shows it until told otherwise. Not
     * initialised here, as the bean's constructor runs first; see the constructor.
     */
    private boolean m_statusShown;

    public SrJTable()
    {
        super();
        // Assigned after super() returns and before setActionStates reads it.
        m_statusShown = true;
        // Gives the actions a consistent first state. With no active column, both sort actions and
        // all filter actions are off, and only the hide action is on.
        setActionStates();
    }

    /**
     * Records the request before passing it on. setActionStates reads only this flag and never
     * asks the bean.
     */
    public void setShowStatusBorder(boolean show)
    {
        m_statusShown = show;
        super.setShowStatusBorder(show);
    }

    /**
     * Enables the popup menu actions that apply to the active column: a sort direction the column
     * is not sorted in yet, clearing only a sorted column, editing only an existing filter,
     * applying a filter that has a condition and is off, removing one that is on, and showing or
     * hiding the status line, whichever it is not.
     */
    public void setActionStates()
    {
        int column = getActiveColumn();
        boolean valid = column >= 0;

        // Defaults used when there is no active column. With valid false, they leave every sort
        // action disabled whatever their values.
        boolean sorted = false;
        boolean ascending = true;
        IUilMCSFTableFilter filter = null;
        if (valid)
        {
            int[] sortedColumns = getSortedColumns();
            // A linear scan of the sort list; where the column stands in the list does not matter,
            // only whether it is there.
            for (int i = 0; i < sortedColumns.length; i++)
            {
                if (sortedColumns[i] == column)
                {
                    sorted = true;
                    break;
                }
            }
            // The direction is read even for an unsorted column, but it only counts together with
            // sorted.
            ascending = getMCSFTableColumn(column).isSortedAscending();
            filter = getFilterForColumn(column);
        }

        // Example: active column 3 sorted ascending enables descending and clear but not
        // ascending. An unsorted column enables both directions and not clear.
        m_sortAscendingAction.setEnabled(valid && !(sorted && ascending));
        m_sortDescendingAction.setEnabled(valid && !(sorted && !ascending));
        m_sortClearAction.setEnabled(valid && sorted);

        m_editFilterAction.setEnabled(filter != null);
        // Applying also needs a condition. A filter that exists but has no string representation
        // can only be edited.
        m_applyFilterAction.setEnabled(filter != null && !filter.isActive()
                                       && filter.getStringRepresentation() != null);
        m_unapplyFilterAction.setEnabled(filter != null && filter.isActive());

        m_showStatusAction.setEnabled(!m_statusShown);
        m_hideStatusAction.setEnabled(m_statusShown);
    }

    /**
     * The column the popup menu works on: the column last right-clicked in the grouping header,
     * or -1 when there is none.
     */
    int getActiveColumn()
    {
        JTableHeader header = getTableHeader();
        if (header instanceof SrJGroupingTableHeader)
        {
            int column = ((SrJGroupingTableHeader) header).getActiveColumn();
            // The header's index is checked against the current column count, so a column removed
            // after the right-click yields -1 and disables the actions.
            if (column >= 0 && column < getColumnCount())
            {
                return column;
            }
        }
        return -1;
    }

    /**
     * Sorts by the active column alone, as a click on the header does.
     */
    private void sortActiveColumn(boolean ascending)
    {
        int column = getActiveColumn();
        if (column < 0)
        {
            return;
        }
        stopEditing();
        // Clearing first makes this column the only sort key; any earlier sort columns are
        // dropped.
        clearSortedColumns();
        addSortedColumn(column, ascending);
        repaintHeader();
    }

    /**
     * Removes the active column from the sort; the other sorted columns keep their order and
     * direction.
     */
    private void clearActiveColumnSort()
    {
        int column = getActiveColumn();
        if (column < 0)
        {
            return;
        }
        stopEditing();
        int[] sortedColumns = getSortedColumns();
        // Directions are saved before the sort is cleared, so each remaining column is re-added
        // with the direction it had. Example: sort list [2, 5, 1] with active column 5 becomes [2,
        // 1], in the same order.
        boolean[] ascending = new boolean[sortedColumns.length];
        for (int i = 0; i < sortedColumns.length; i++)
        {
            ascending[i] = getMCSFTableColumn(sortedColumns[i]).isSortedAscending();
        }
        clearSortedColumns();
        for (int i = 0; i < sortedColumns.length; i++)
        {
            if (sortedColumns[i] != column)
            {
                addSortedColumn(sortedColumns[i], ascending[i]);
            }
        }
        repaintHeader();
    }

    private void stopEditing()
    {
        // Nothing happens when no cell is being edited or the table has no editor.
        if (isEditing() && getCellEditor() != null)
        {
            getCellEditor().stopCellEditing();
        }
    }

    private void repaintHeader()
    {
        // A table with no header is skipped.
        if (getTableHeader() != null)
        {
            getTableHeader().repaint();
        }
    }
}
