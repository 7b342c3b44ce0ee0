/*
 * Draws a table cell as a combo box showing the cell's current choice, and builds the choice list
 * that the editor also uses. buildChoiceDescriptorArray joins the valid values of the column's
 * row-structure enumeration with those of the cell's own data item when that item is an
 * enumeration. getTableCellRendererComponent rebuilds the model on every paint, selects the
 * matching title and writes the resolved title back into the cell's descriptor. Rendering can
 * therefore change the stored value, for example turning an unmatched value in a fixed list into
 * the first choice's title.
 */
package com.ibm.aui.swing;

import com.ibm.aui.shared.CmDataItemElement;
import com.ibm.aui.shared.CmElement;
import com.ibm.aui.shared.CmEnumerationElement;
import com.ibm.aui.shared.CmRowElement;
import com.ibm.aui.shared.CmTableElement;
import com.ibm.aui.shared.CmValidValueElement;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.table.TableCellRenderer;

/**
 *  Renderer of the cells that are of 'runtime choice' type.
 *
 * @see SrComboBoxTableCellEditor, SrJTable.
 *
 */

class SrComboBoxTableCellRenderer extends JComboBox implements TableCellRenderer
{
    /**
     * Fixed empty inset of one pixel top and bottom and two pixels left and right; the renderer
     * never swaps borders.
     */
    private Border m_noFocusBorder;
    private SrSwingDataDefinition m_sdd;

    /**
     * Creates a ComboBoxTableCellRenderer.
     *
     * @param alignment The horizontal alignment value.
     */

    public SrComboBoxTableCellRenderer(int alignment, SrSwingRenderer renderer)
    {
        setOpaque(true);
        m_noFocusBorder = BorderFactory.createEmptyBorder(1,2,1,2);
        setBorder(m_noFocusBorder);
        m_sdd = renderer.m_sdd;
        ((JTextField)getEditor().getEditorComponent()).setHorizontalAlignment(alignment);
    }

    /**
     * Column values come first and the item's own values follow, with duplicates kept. For
     * example, 2 column values and 3 item values give 5 entries, with the column's at 0 and 1.
     * With neither source the array is empty.
     */
    public static Object[] buildChoiceDescriptorArray(JTable table, CmTableElement tableEl, int row, int column)
    {
        // Get the pointers to the cell information

        int modelIndex = table.getColumnModel().getColumn(column).getModelIndex();

        // If we are using a wrapper table model, we will get the row index of the wrapper model,
        // not the original table model, retrieve the original table model row index

        int origRow = row;
        // Data elements are indexed by model row, so a view row from a wrapping model is
        // translated.
        if (table instanceof SrJTable)
            origRow = ((SrJTable)table).getOriginalRowIndex(row);

        CmEnumerationElement enumOfChild = null;
        CmElement rowStructure = tableEl.getRowStructure();
        CmDataItemElement item = (CmDataItemElement)((CmRowElement)tableEl.getLogicalChildren().elementAt(origRow)).getLogicalChildren().elementAt(modelIndex);

        CmElement[] arrChildren;
        // The model column index selects the row-structure child, which is cast on the assumption
        // that it is an enumeration element.
        if (rowStructure != null && (arrChildren = rowStructure.getChildElements()) != null && arrChildren.length > 0)
            enumOfChild = (CmEnumerationElement) arrChildren[modelIndex];

        CmValidValueElement[] vvArray = null;
        // The size is summed from both sources so the array is filled exactly, with no null slots.
        int nSize = 0;
        if (enumOfChild != null)
        {
            vvArray = enumOfChild.getValidValues();
            nSize += vvArray.length;
        }

        CmValidValueElement[] vvArray2 = null;
        if (item != null && item instanceof CmEnumerationElement)
        {
            vvArray2 = ((CmEnumerationElement)item).getValidValues();
            nSize += vvArray2.length;
        }

        Object[] choiceArray = new Object[nSize];
        // One cursor runs across both loops, so the item's values are placed right after the
        // column's values.
        int i = 0;

        if (enumOfChild != null)
        {
            for (int j = 0; j < vvArray.length; j++)
            {
                choiceArray[i] = new SrChoiceDescriptor(vvArray[j].getName(), vvArray[j].getValue(),
                        vvArray[j].getCaptionImageSrc());
                i++;
            }
        }

        if (vvArray2 != null)
        {
            for (int j = 0; j < vvArray2.length; j++)
            {
                choiceArray[i] = new SrChoiceDescriptor(vvArray2[j].getName(), vvArray2[j].getValue(),
                        vvArray2[j].getCaptionImageSrc());
                i++;
            }
        }

        return choiceArray;
    }

    /**
     * Runs on every paint of the cell, so the model and selection are rebuilt for each cell drawn.
     */
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
    {
        // This names the same object as value, so each setTitle below changes the cell's stored
        // descriptor.
        SrAbstractDescriptor origValue = ((SrItemDescriptor)value);
        // Get the table element

        String tableName = table.getName();
        // Without a table name only the tooltip and colours are updated, and the model from the
        // previously drawn cell stays in place.
        if (tableName != null)
        {
            CmTableElement tableEl = (CmTableElement)m_sdd.getElement(tableName);

            CmEnumerationElement enumOfChild = null;
            CmElement rowStructure = tableEl.getRowStructure();
            int modelIndex = table.getColumnModel().getColumn(column).getModelIndex();
            CmElement[] arrChildren = null;
            // The editable rule matches the editor's: flag 0 means free text. With no enumeration
            // child, the mode from the previously drawn cell is kept.
            if (rowStructure != null)
                if ((arrChildren = rowStructure.getChildElements()) != null)
                    if (arrChildren != null && arrChildren.length > 0)
                        enumOfChild = (CmEnumerationElement) arrChildren[modelIndex];
            if (enumOfChild != null)
            {
                if (enumOfChild.getEnumeration() == 0)
                    setEditable(true);
                else
                    setEditable(false);
            }

            Object[] choiceArray = buildChoiceDescriptorArray(table, tableEl, row, column);

            // Replace the combobox model with updated choice values
            setModel(new DefaultComboBoxModel(choiceArray));

            // Set selected item
            boolean foundIndex = false;
            // No break, so the last matching choice is selected; its title is copied back
            // unchanged because it already equals the value's.
            for (int i = 0; i < choiceArray.length; i++)
            {
                SrAbstractDescriptor ad = (SrChoiceDescriptor)choiceArray[i];
                if (value != null && ((SrItemDescriptor)value).getTitle() != null && ((SrItemDescriptor)value).getTitle().equals(ad.getTitle()))
                {
                    setSelectedIndex(i);
                    foundIndex = true;
                    origValue.setTitle(ad.getTitle());
                }

            }

            // A fixed list with choices falls back to the first choice and stores its title. An
            // editable box shows the stored title as text and stores it back as is.
            if (!foundIndex)
            {
                if (!isEditable())
                {
	                if (choiceArray != null && choiceArray.length > 0)
                    {
                        setSelectedIndex(0);
                        origValue.setTitle(((SrChoiceDescriptor)choiceArray[0]).getTitle());
                    }
                }
                else
                {
                    // Editable, so set the value in the textbox
                    String valueToSet = ((SrItemDescriptor)value).getTitle();
                    setSelectedItem(null);
                    ((JTextField)getEditor().getEditorComponent()).setText(valueToSet);
                    origValue.setTitle(valueToSet);
                }

            }

        }
        // The tooltip comes from the descriptor's hint text and is set even when the table has no
        // name.
        setToolTipText(((SrItemDescriptorSw)value).getHintText());

        if (isSelected)
        {
            setForeground(table.getSelectionForeground());
            setBackground(table.getSelectionBackground());
        }
        else
        {
            // Null colours make the component inherit its parent's colours, clearing the selection
            // colours left from a previously drawn selected cell.
            setForeground(null);
            setBackground(null);
        }

        return this;
    }

    private static String getCopyright() { return "(C)Copyright Sample Software Ltd. 2000, 2001"; }
}
