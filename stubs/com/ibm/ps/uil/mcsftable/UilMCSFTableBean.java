/*
 * Stand-in for the outside table library com.ibm.ps.uil.mcsftable, which can't be had here: a
 * JTable that sorts by one or more columns and filters rows by per-column filters, both handed on
 * to the JDK's TableRowSorter and RowFilter. Its columns are UilMCSFTableColumns. It keeps a flag
 * for the filter row of the header (drawn by the header's UI) and can show a status line (rows
 * shown of all rows) in the border of the scroll pane it sits in. Column indexes in its methods
 * are view indexes, row indexes are as named.
 */
package com.ibm.ps.uil.mcsftable;

import java.awt.Container;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.RowFilter;
import javax.swing.RowSorter;
import javax.swing.SortOrder;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.event.RowSorterEvent;
import javax.swing.event.RowSorterListener;
import javax.swing.event.TableModelEvent;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

public class UilMCSFTableBean extends JTable
{
    /** Opens a dialog to choose the column to sort by and the direction. */
    public Action editSortAction = new AbstractAction("Edit sort...")
    {
        public void actionPerformed(ActionEvent e)
        {
            editSort();
        }
    };

    public Action clearAllSortsAction = new AbstractAction("Clear all sorts")
    {
        public void actionPerformed(ActionEvent e)
        {
            stopEditing();
            clearSortedColumns();
        }
    };

    public Action showFilterRowAction = new AbstractAction("Show filter row")
    {
        public void actionPerformed(ActionEvent e)
        {
            setShowFilterHeader(true);
        }
    };

    public Action hideFilterRowAction = new AbstractAction("Hide filter row")
    {
        public void actionPerformed(ActionEvent e)
        {
            setShowFilterHeader(false);
        }
    };

    /** Turns every column's filter off. */
    public Action clearAllFiltersAction = new AbstractAction("Clear all filters")
    {
        public void actionPerformed(ActionEvent e)
        {
            clearAllFilters();
        }
    };

    /** Set at the end of the constructor; JTable's constructor calls setModel before. */
    private boolean      m_constructed;
    private Sorter       m_sorter;
    private boolean      m_showFilterHeader = true;
    private boolean      m_showStatusBorder = true;
    /** The scroll pane whose border shows the status, its border before, and the status border. */
    private JScrollPane  m_statusPane;
    private Border       m_savedBorder;
    private TitledBorder m_statusBorder;

    public UilMCSFTableBean()
    {
        super();
        m_constructed = true;
        installSorter();
    }

    /** Sets the model and gives the table a new sorter over it (sorts and filters reset). */
    public void setModel(TableModel model)
    {
        super.setModel(model);
        if (m_constructed)
            installSorter();
    }

    /** Makes the columns from the model as UilMCSFTableColumns. */
    public void createDefaultColumnsFromModel()
    {
        TableModel model = getModel();
        if (model == null)
            return;
        TableColumnModel cm = getColumnModel();
        while (cm.getColumnCount() > 0)
            cm.removeColumn(cm.getColumn(0));
        for (int i = 0; i < model.getColumnCount(); i++)
            addColumn(new UilMCSFTableColumn(i));
    }

    public UilMCSFTableColumn getMCSFTableColumn(int column)
    {
        return (UilMCSFTableColumn) getColumnModel().getColumn(column);
    }

    // ---------------------------------------------------------------- sorting

    /**
     * Adds a column to the sort (after the ones already sorted by); a column already sorted by
     * only changes its direction.
     */
    public void addSortedColumn(int column, boolean ascending)
    {
        int modelColumn = convertColumnIndexToModel(column);
        List keys = new ArrayList(m_sorter.getSortKeys());
        SortOrder order = ascending ? SortOrder.ASCENDING : SortOrder.DESCENDING;
        boolean replaced = false;
        for (int i = 0; i < keys.size(); i++)
        {
            if (((RowSorter.SortKey) keys.get(i)).getColumn() == modelColumn)
            {
                keys.set(i, new RowSorter.SortKey(modelColumn, order));
                replaced = true;
            }
        }
        if (!replaced)
            keys.add(new RowSorter.SortKey(modelColumn, order));
        m_sorter.setSortKeys(keys);
    }

    public void clearSortedColumns()
    {
        m_sorter.setSortKeys(null);
    }

    /** The (view) columns sorted by, first sort first. */
    public int[] getSortedColumns()
    {
        List keys = m_sorter.getSortKeys();
        int[] columns = new int[keys.size()];
        int n = 0;
        for (int i = 0; i < keys.size(); i++)
        {
            int view = convertColumnIndexToView(((RowSorter.SortKey) keys.get(i)).getColumn());
            if (view >= 0)
                columns[n++] = view;
        }
        int[] result = new int[n];
        System.arraycopy(columns, 0, result, 0, n);
        return result;
    }

    // ---------------------------------------------------------------- filtering

    /** The filter of a column, or null. */
    public IUilMCSFTableFilter getFilterForColumn(int column)
    {
        return getMCSFTableColumn(column).getFilter();
    }

    /** Applies or lifts a column's filter. */
    public void setColumnFilterActive(int column, boolean active)
    {
        IUilMCSFTableFilter filter = getFilterForColumn(column);
        if (filter == null)
            return;
        filter.setActive(active);
        refilter();
    }

    /** Lets the user set a column's filter condition in a dialog; a new condition is applied. */
    public void editFilterForColumn(int column)
    {
        IUilMCSFTableFilter filter = getFilterForColumn(column);
        if (filter == null)
            return;
        Object header = getColumnModel().getColumn(column).getHeaderValue();
        if (filter.edit(this, header == null ? null : header.toString()))
        {
            filter.setActive(true);
            refilter();
        }
    }

    /** The condition of a column's filter as text, or null (no filter or no condition). */
    public String getFilterStringRepresentation(int column)
    {
        IUilMCSFTableFilter filter = getFilterForColumn(column);
        return filter == null ? null : filter.getStringRepresentation();
    }

    /** Whether the header shows the filter row. */
    public boolean getShowFilterHeader()
    {
        return m_showFilterHeader;
    }

    public void setShowFilterHeader(boolean show)
    {
        boolean old = m_showFilterHeader;
        m_showFilterHeader = show;
        updateActionStates();
        JTableHeader header = getTableHeader();
        if (header != null)
        {
            header.resizeAndRepaint();
            header.revalidate();
        }
        firePropertyChange("showFilterHeader", old, show);
    }

    private void clearAllFilters()
    {
        Enumeration columns = getColumnModel().getColumns();
        while (columns.hasMoreElements())
        {
            Object c = columns.nextElement();
            if (c instanceof UilMCSFTableColumn && ((UilMCSFTableColumn) c).getFilter() != null)
                ((UilMCSFTableColumn) c).getFilter().setActive(false);
        }
        refilter();
    }

    /** Runs the rows through the filters again. */
    private void refilter()
    {
        stopEditing();
        m_sorter.setRowFilter(new ColumnFilters());
        updateActionStates();
        if (getTableHeader() != null)
            getTableHeader().repaint();
    }

    // ---------------------------------------------------------------- rows

    /** The model row of a view row. */
    public int getOriginalRowIndex(int viewRow)
    {
        return convertRowIndexToModel(viewRow);
    }

    /** The view row of a model row; -1 when the row is filtered out. */
    public int getViewRowIndex(int modelRow)
    {
        return convertRowIndexToView(modelRow);
    }

    /** The model rows of the selected rows. */
    public int[] getSelectedModelRows()
    {
        int[] rows = getSelectedRows();
        for (int i = 0; i < rows.length; i++)
            rows[i] = convertRowIndexToModel(rows[i]);
        return rows;
    }

    /** All rows of the model, shown or filtered out. */
    public int getTotalRows()
    {
        return getModel().getRowCount();
    }

    // ---------------------------------------------------------------- status

    /** Shows or hides the status line (rows shown of all rows) below the enclosing scroll pane. */
    public void setShowStatusBorder(boolean show)
    {
        m_showStatusBorder = show;
        applyStatusBorder();
    }

    protected void configureEnclosingScrollPane()
    {
        super.configureEnclosingScrollPane();
        applyStatusBorder();
    }

    protected void unconfigureEnclosingScrollPane()
    {
        removeStatusBorder();
        super.unconfigureEnclosingScrollPane();
    }

    public void tableChanged(TableModelEvent e)
    {
        super.tableChanged(e);
        updateStatus();
    }

    private void applyStatusBorder()
    {
        JScrollPane pane = null;
        Container p = getParent();
        if (p instanceof JViewport && p.getParent() instanceof JScrollPane
            && ((JScrollPane) p.getParent()).getViewport().getView() == this)
            pane = (JScrollPane) p.getParent();
        if (m_statusPane != null && (m_statusPane != pane || !m_showStatusBorder))
            removeStatusBorder();
        if (m_showStatusBorder && pane != null && m_statusPane == null)
        {
            m_statusPane = pane;
            m_savedBorder = pane.getBorder();
            m_statusBorder = new TitledBorder(m_savedBorder, "", TitledBorder.LEADING, TitledBorder.BOTTOM);
            pane.setBorder(m_statusBorder);
            updateStatus();
        }
    }

    private void removeStatusBorder()
    {
        if (m_statusPane == null)
            return;
        // Only our own border is taken away again.
        if (m_statusPane.getBorder() == m_statusBorder)
            m_statusPane.setBorder(m_savedBorder);
        m_statusPane = null;
        m_savedBorder = null;
        m_statusBorder = null;
    }

    private void updateStatus()
    {
        if (m_statusBorder == null)
            return;
        m_statusBorder.setTitle(getRowCount() + " of " + getTotalRows() + " rows shown");
        m_statusPane.repaint();
    }

    // ---------------------------------------------------------------- helpers

    private void installSorter()
    {
        m_sorter = new Sorter(getModel());
        m_sorter.setSortsOnUpdates(true);
        m_sorter.setRowFilter(new ColumnFilters());
        m_sorter.addRowSorterListener(new RowSorterListener()
        {
            public void sorterChanged(RowSorterEvent e)
            {
                if (e.getType() == RowSorterEvent.Type.SORT_ORDER_CHANGED)
                    syncSortDirections();
                else
                    updateStatus();
                updateActionStates();
            }
        });
        setRowSorter(m_sorter);
        updateActionStates();
        updateStatus();
    }

    /** Tells every column the direction it is sorted in. */
    private void syncSortDirections()
    {
        List keys = m_sorter.getSortKeys();
        Enumeration columns = getColumnModel().getColumns();
        while (columns.hasMoreElements())
        {
            Object c = columns.nextElement();
            if (!(c instanceof UilMCSFTableColumn))
                continue;
            UilMCSFTableColumn column = (UilMCSFTableColumn) c;
            boolean ascending = true;
            for (int i = 0; i < keys.size(); i++)
            {
                RowSorter.SortKey key = (RowSorter.SortKey) keys.get(i);
                if (key.getColumn() == column.getModelIndex())
                    ascending = key.getSortOrder() != SortOrder.DESCENDING;
            }
            column.setSortedAscending(ascending);
        }
    }

    private void updateActionStates()
    {
        if (m_sorter == null)
            return;
        clearAllSortsAction.setEnabled(!m_sorter.getSortKeys().isEmpty());
        showFilterRowAction.setEnabled(!m_showFilterHeader);
        hideFilterRowAction.setEnabled(m_showFilterHeader);
        boolean anyActive = false;
        Enumeration columns = getColumnModel().getColumns();
        while (columns.hasMoreElements())
        {
            Object c = columns.nextElement();
            if (c instanceof UilMCSFTableColumn && ((UilMCSFTableColumn) c).getFilter() != null
                && ((UilMCSFTableColumn) c).getFilter().isActive())
                anyActive = true;
        }
        clearAllFiltersAction.setEnabled(anyActive);
    }

    private void stopEditing()
    {
        if (isEditing())
            getCellEditor().stopCellEditing();
    }

    private void editSort()
    {
        int count = getColumnCount();
        if (count == 0)
            return;
        String[] names = new String[count];
        for (int i = 0; i < count; i++)
        {
            Object header = getColumnModel().getColumn(i).getHeaderValue();
            names[i] = header == null ? "" : header.toString();
        }
        JComboBox columns = new JComboBox(names);
        JComboBox directions = new JComboBox(new String[] { "Ascending", "Descending" });
        int[] sorted = getSortedColumns();
        if (sorted.length > 0)
        {
            columns.setSelectedIndex(sorted[0]);
            directions.setSelectedIndex(getMCSFTableColumn(sorted[0]).isSortedAscending() ? 0 : 1);
        }
        JPanel panel = new JPanel(new GridLayout(1, 2, 6, 0));
        panel.add(columns);
        panel.add(directions);
        int answer = JOptionPane.showConfirmDialog(this, panel, "Sort", JOptionPane.OK_CANCEL_OPTION,
                                                   JOptionPane.PLAIN_MESSAGE);
        if (answer != JOptionPane.OK_OPTION)
            return;
        stopEditing();
        clearSortedColumns();
        addSortedColumn(columns.getSelectedIndex(), directions.getSelectedIndex() == 0);
    }

    /** The filter of the column showing a model column, or null. */
    private IUilMCSFTableFilter filterOfModelColumn(int modelColumn)
    {
        Enumeration columns = getColumnModel().getColumns();
        while (columns.hasMoreElements())
        {
            TableColumn c = (TableColumn) columns.nextElement();
            if (c.getModelIndex() == modelColumn && c instanceof UilMCSFTableColumn)
                return ((UilMCSFTableColumn) c).getFilter();
        }
        return null;
    }

    /**
     * The sorter: sorts only through the bean's methods (not by clicks handled by the header
     * UI), each column in its filter's order of values, else as text in the locale's order.
     */
    private class Sorter extends TableRowSorter
    {
        Sorter(TableModel model)
        {
            super(model);
        }

        public void toggleSortOrder(int column)
        {
        }

        /**
         * SrPanelTableModel.setRows announces its rows as inserted after a full data change that
         * already counted them, so the rows are counted afresh instead of being added twice.
         */
        public void rowsInserted(int firstRow, int endRow)
        {
            allRowsChanged();
        }

        /** The comparator below takes the cells as they are; the column class is never asked. */
        protected boolean useToString(int column)
        {
            return false;
        }

        public Comparator getComparator(final int column)
        {
            return new Comparator()
            {
                public int compare(Object a, Object b)
                {
                    IUilMCSFTableFilter filter = filterOfModelColumn(column);
                    if (filter != null)
                        return filter.compare(a, b);
                    return Collator.getInstance().compare(a == null ? "" : a.toString(), b == null ? "" : b.toString());
                }
            };
        }
    }

    /** Lets a row through when every active filter of a shown column accepts its cell. */
    private class ColumnFilters extends RowFilter
    {
        public boolean include(RowFilter.Entry entry)
        {
            Enumeration columns = getColumnModel().getColumns();
            while (columns.hasMoreElements())
            {
                Object c = columns.nextElement();
                if (!(c instanceof UilMCSFTableColumn))
                    continue;
                IUilMCSFTableFilter filter = ((UilMCSFTableColumn) c).getFilter();
                if (filter != null && filter.isActive()
                    && !filter.accept(entry.getValue(((UilMCSFTableColumn) c).getModelIndex())))
                    return false;
            }
            return true;
        }
    }
}
