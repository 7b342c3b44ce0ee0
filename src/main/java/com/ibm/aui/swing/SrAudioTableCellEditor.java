package com.ibm.aui.swing;

import com.ibm.aui.DataElement;
import com.ibm.aui.shared.CmAudioElement;
import com.ibm.aui.shared.CmDataElement;
import com.ibm.aui.shared.CmRowElement;
import com.ibm.aui.shared.CmTableElement;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.AbstractCellEditor;
import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

/**
 * The editor of an audio column: a push button that plays the audio file of the cell's audio
 * element and then ends editing. The cell value itself is never changed.
 */
class SrAudioTableCellEditor extends AbstractCellEditor implements TableCellEditor, ActionListener
{
    /**
     * Used only to reach the data definition when the audio element of a cell is looked up.
     */
    private SrSwingRenderer m_renderer;
    private JButton m_button;
    private Object m_value;
    /**
     * One player serves every cell: its source is reset each time editing starts, before the
     * button can be pressed.
     */
    private SrAudioActionListener m_player = new SrAudioActionListener(null);

    public SrAudioTableCellEditor(int horizontalAlignment, SrSwingRenderer renderer)
    {
        m_renderer = renderer;
        m_button = new JButton();
        m_button.setHorizontalAlignment(horizontalAlignment);
        m_button.addActionListener(this);
    }

    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected,
                                                 int row, int column)
    {
        m_value = value;
        // Configured by the same code as the renderer, so the cell does not change its look when
        // editing starts.
        SrAudioTableCellRenderer.setUp(m_button, value);
        m_button.setFont(table.getFont());
        m_player.setAudioSrc(findAudioSrc(table, value, row, column));
        return m_button;
    }

    public Object getCellEditorValue()
    {
        return m_value;
    }

    /**
     * A mouse press starts editing at once, so a single click presses the button.
     */
    public boolean isCellEditable(EventObject e)
    {
        if (e instanceof MouseEvent)
        {
            // Any mouse event with at least one click starts editing, so the first click already
            // reaches the button instead of only selecting the cell.
            return ((MouseEvent) e).getClickCount() >= 1;
        }
        return true;
    }

    /**
     * The button was pressed: plays the audio and ends editing.
     */
    public void actionPerformed(ActionEvent e)
    {
        m_player.actionPerformed(e);
        // Editing is stopped straight after the press so the table leaves edit mode, and
        // getCellEditorValue hands back the unchanged value.
        fireEditingStopped();
    }

    /**
     * Finds the audio file of the cell: through the element named by the cell's descriptor, or
     * else through the row and column of the table element.
     */
    private String findAudioSrc(JTable table, Object value, int row, int column)
    {
        if (m_renderer == null)
        {
            return null;
        }
        SrSwingDataDefinition sdd = m_renderer.m_sdd;
        if (sdd == null)
        {
            return null;
        }

        // The first path uses the descriptor's name as an element id; it is taken only when that
        // id names an audio element, and otherwise the search continues through the table.
        if (value instanceof SrAbstractDescriptor && ((SrAbstractDescriptor) value).getName() != null)
        {
            DataElement de = sdd.getElement(((SrAbstractDescriptor) value).getName());
            if (de instanceof CmAudioElement)
            {
                return ((CmAudioElement) de).getSrc();
            }
        }

        // The table's component name serves as the id of its table element; an unnamed table, or a
        // name that is not a table element, yields no audio.
        String tableId = table.getName();
        if (tableId == null)
        {
            return null;
        }
        DataElement tde = sdd.getElement(tableId);
        if (!(tde instanceof CmTableElement))
        {
            return null;
        }
        int origRow = row;
        if (table instanceof SrJTable)
        {
            // A sorted or filtered SrJTable shows rows in a different order, so the view index is
            // mapped back first; view row 0 may be original row 3.
            origRow = ((SrJTable) table).getOriginalRowIndex(row);
        }
        // Columns can be dragged into a new order, so the view column is converted to the model
        // column that matches the element order.
        int modelColumn = table.convertColumnIndexToModel(column);
        try
        {
            CmRowElement rowElem = (CmRowElement) ((CmDataElement) tde).getLogicalChildren().elementAt(origRow);
            Object cell = rowElem.getLogicalChildren().elementAt(modelColumn);
            if (cell instanceof CmAudioElement)
            {
                return ((CmAudioElement) cell).getSrc();
            }
        }
        catch (ArrayIndexOutOfBoundsException e)
        {
            // no such cell in the element tree
        }
        return null;
    }
}
