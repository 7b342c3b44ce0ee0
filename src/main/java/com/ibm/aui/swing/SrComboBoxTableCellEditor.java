/*
 * Edits a table cell through a combo box whose choice list is rebuilt each time editing starts.
 * getTableCellEditorComponent records the cell and looks up the table element by the JTable's
 * name. It builds the choices with SrComboBoxTableCellRenderer.buildChoiceDescriptorArray, picks
 * editable or fixed mode from the column's enumeration flag, selects the matching title and
 * attaches a verifier that fits the data item's tag. stopCellEditing writes the chosen or typed
 * title into the descriptor recorded at start and removes the editor from the recorded table, so
 * it needs a prior getTableCellEditorComponent call.
 */
package com.ibm.aui.swing;

import com.ibm.aui.shared.CmDataItemElement;
import com.ibm.aui.shared.CmElement;
import com.ibm.aui.shared.CmEnumerationElement;
import com.ibm.aui.shared.CmRowElement;
import com.ibm.aui.shared.CmTableElement;

import java.awt.Component;
import java.util.EventObject;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.event.CellEditorListener;
import javax.swing.table.TableCellEditor;

/**
 * The component that is shown in cells for editing. This is basically a JComboBox.
 *
 * @see SrJTable
 *
 */
public class SrComboBoxTableCellEditor extends JComboBox implements TableCellEditor
{
    /**
     * Border shown while editing; it is set again at each edit start because stopCellEditing swaps
     * in the empty border.
     */
    private Border        m_focusBorder = UIManager.getBorder("Table.focusCellHighlightBorder");
    private Border        m_noFocusBorder = BorderFactory.createEmptyBorder(1,2,1,2);

    /**
     * Descriptor passed in as the cell value; stopCellEditing writes the final title into this
     * same object, so the cell's value is updated in place.
     */
    private SrItemDescriptor m_value;
    /**
     * Stays -1 until the first edit starts.
     */
    private int           m_row = -1;
    private int           m_column = -1;
    /**
     * Table from the last edit start, used by stopCellEditing to remove the editor.
     */
    private JTable        m_table;
    private SrSwingDataDefinition m_sdd;
    private SrSwingRenderer       m_renderer;


    /**
     * Creates a SrComboBoxTableCellEditor.
     *
     * @param alignment The horizontal alignment value.
     */

    public SrComboBoxTableCellEditor(int alignment, SrSwingRenderer renderer)
    {
        m_renderer = renderer;
        // Data definition shared with the renderer, used to find the table element by the JTable's
        // name.
        m_sdd = m_renderer.m_sdd;
        setBorder(m_focusBorder);

        ((JTextField)getEditor().getEditorComponent()).setHorizontalAlignment(alignment);
    }

    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
    {
        m_row = row;
        m_column = column;
        m_value = (SrItemDescriptor)value;
        m_table = table;

        setBorder(m_focusBorder);

        // Without a table name the element cannot be found, so the combo box is returned with the
        // model and selection left from the previous edit.
        String tableName = table.getName();
        if (tableName == null)
            return this;

        // Get the table element

        CmTableElement tableEl = (CmTableElement)m_sdd.getElement(tableName);
        Object[] choiceArray = SrComboBoxTableCellRenderer.buildChoiceDescriptorArray(table, tableEl, row, column);

        // Get the pointers to the cell information

        int modelIndex = table.getColumnModel().getColumn(column).getModelIndex();

        // If we are using a wrapper table model, we will get the row index of the wrapper model,
        // not the original table model, retrieve the original table model row index

        int origRow = row;
        // Row indices into the data elements must be model rows, so a view row is translated
        // first.
        if (table instanceof SrJTable)
            origRow = ((SrJTable)table).getOriginalRowIndex(row);

        CmElement rowStructure = tableEl.getRowStructure();
        // The model column index picks both the data item within the row and the matching
        // row-structure child below.
        CmDataItemElement item = (CmDataItemElement)((CmRowElement)tableEl.getLogicalChildren().elementAt(origRow)).getLogicalChildren().elementAt(modelIndex);

        CmElement[] enumOfChildren;
        // An enumeration flag of 0 makes the combo box editable for free text, and any other value
        // makes it a fixed list. With no row structure or no children, the mode from the previous
        // edit is kept.
        if(rowStructure != null && (enumOfChildren = rowStructure.getChildElements()) != null) {
            if (enumOfChildren != null && enumOfChildren.length > 0)
                if(((CmEnumerationElement) enumOfChildren[modelIndex]).getEnumeration()
                        == 0)
                    setEditable(true);
                else
                    setEditable(false);
        }

        // Replace the combobox model with updated choice values
        setModel(new DefaultComboBoxModel(choiceArray));

        // Set selected item
        boolean foundIndex = false;
        // The loop does not break, so with duplicate titles the last match wins: titles A, B, A
        // and value A select index 2.
        for (int i = 0; i < choiceArray.length; i++)
        {
            if (m_value != null && m_value.getTitle() != null && m_value.getTitle().equals(((SrChoiceDescriptor)choiceArray[i]).getTitle()))
            {
                setSelectedIndex(i);
                foundIndex = true;
            }
        }

        // Unmatched values fall back differently: a fixed list selects its first choice, while an
        // editable box shows the stored title as typed text with nothing selected.
        if (!foundIndex)
        {
            if (!isEditable())
            {
	              if (choiceArray != null && choiceArray.length > 0)
                    setSelectedIndex(0);
            }
            else
            {
                // Editable, so set the value in the textbox
                String valueToSet = m_value.getTitle();
                // Any selection left from the previous cell is cleared first, then the stored
                // title is placed in the text field.
                setSelectedItem(null);
                ((JTextField)getEditor().getEditorComponent()).setText(valueToSet);
            }

         }

        // The alignment here overrides the constructor's alignment. Tag names other than these
        // four keep the alignment and verifier from the previous edit.
        JTextField tf = (JTextField)getEditor().getEditorComponent();
        if(item.getTagName().equalsIgnoreCase("STRING"))
        {
            tf.setHorizontalAlignment(SwingConstants.LEFT);
            setInputVerifier(new SrStringVerifier(item,m_renderer));
        }
        else if(item.getTagName().equalsIgnoreCase("NUMBER"))
        {
            tf.setHorizontalAlignment(SwingConstants.RIGHT);
            setInputVerifier(new SrNumberVerifier(item,m_renderer));
        }
        else if(item.getTagName().equalsIgnoreCase("DATE"))
        {
            tf.setHorizontalAlignment(SwingConstants.RIGHT);
            setInputVerifier(new SrDateTimeVerifier(item,m_renderer));
        }
        else if(item.getTagName().equalsIgnoreCase("TIME"))
        {
            tf.setHorizontalAlignment(SwingConstants.RIGHT);
            setInputVerifier(new SrDateTimeVerifier(item,m_renderer));
        }

        // Follow the rules of InputVerifier. Hence, setting the input verifier
        // for the dataItem
        if (isEditable())
        {
            // In editable mode the text field also gets a verifier and the data item's name. DATE
            // and TIME share one verifier type.
            if(item.getTagName().equalsIgnoreCase("STRING"))
            {
               ((JTextField)getEditor().getEditorComponent()).setInputVerifier(new SrStringVerifier(item,m_renderer));
               getEditor().getEditorComponent().setName(item.getName());
            }
            else if(item.getTagName().equalsIgnoreCase("NUMBER"))
            {
                ((JTextField)getEditor().getEditorComponent()).setInputVerifier(new SrNumberVerifier(item,m_renderer));
                getEditor().getEditorComponent().setName(item.getName());
            }
            else if(item.getTagName().equalsIgnoreCase("DATE") || item.getTagName().equalsIgnoreCase("TIME"))
            {
                ((JTextField)getEditor().getEditorComponent()).setInputVerifier(new SrDateTimeVerifier(item,m_renderer));
                getEditor().getEditorComponent().setName(item.getName());
            }
        }
        return this;
    }

    /**
     * Cancelling leaves the value, border and table untouched.
     */
    public void cancelCellEditing() {}

    /**
     * Listener registration is ignored; editing ends only through stopCellEditing removing the
     * editor itself.
     */
    public void removeCellEditorListener(CellEditorListener tel) {}

    /**
     * The value is written first, then the border is reset, then the editor is removed. The method
     * always accepts the edit.
     */
    public boolean stopCellEditing()
    {
        m_value.setTitle((String)getCellEditorValue());
        setBorder(m_noFocusBorder);
        m_table.removeEditor();

        return true;
    }

    public void addCellEditorListener(CellEditorListener tel) {}

    /**
     * Every event both selects the cell and starts editing.
     */
    public boolean shouldSelectCell(EventObject anEvent) { return true; }

    public boolean isCellEditable(EventObject anEvent) { return true; }

    /**
     * In a fixed list this returns the selected choice's title, or null when nothing is selected.
     * In editable mode it returns the raw text, even if it matches no choice.
     */
    public Object getCellEditorValue()
    {
        if (!isEditable())
        {
            SrAbstractDescriptor ad = (SrChoiceDescriptor)getSelectedItem();
            return (ad != null) ? ad.getTitle() : null;
        }
        else
            return ((JTextField)getEditor().getEditorComponent()).getText();
    }

    private static String getCopyright() { return "(C)Copyright Sample Software Ltd. 2000, 2001"; }
}
