/*
 * Edits a table cell as a check box whose value is an SrItemDescriptor holding TRUE or FALSE as
 * its title. getTableCellEditorComponent stores the descriptor and table and sets the tick.
 * stopCellEditing writes the tick back into that descriptor and removes the editor, so it must
 * follow a getTableCellEditorComponent call.
 */
package com.ibm.aui.swing;

import java.awt.Color;
import java.awt.Component;
import java.util.EventObject;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.event.CellEditorListener;
import javax.swing.table.TableCellEditor;

public class SrCheckBoxTableCellEditor extends JCheckBox implements TableCellEditor
{
	private Color m_unselectedForeground;
	private Color m_unselectedBackground;
	private Border m_focusBorder;
	private Border m_noFocusBorder;
	private int m_row = -1;
	private int m_column = -1;
	private SrItemDescriptor m_value;
	private JTable m_table;
	
	public SrCheckBoxTableCellEditor(int alignment)
	{
		super();
		m_focusBorder = UIManager.getBorder("Table.focusCellHighlightBorder");
		m_noFocusBorder = BorderFactory.createEmptyBorder(1,2,1,2);
		setBorderPainted(true);
		setHorizontalAlignment(alignment);
	}
	
	public Component getTableCellEditorComponent(JTable table, Object value,
		boolean isSelected, int row, int column)
	{
		m_row = row;
		m_column = column;
		m_value = (SrItemDescriptor)value;
		m_table = table;
		this.setBorder(m_focusBorder);
		// The box is checked only when the value's text equals TRUE ignoring case. For example,
		// "true" checks it, while "yes" or a null value leaves it clear.
		setSelected(((value != null) && ((value.toString()).equalsIgnoreCase("TRUE"))));
		super.setForeground(table.getForeground());
		super.setBackground(table.getBackground());
		return this;
	}

	public void cancelCellEditing()
	{
	}

	/**
	 * Listeners are not stored, so editing-stopped events never reach the table, and
	 * stopCellEditing removes the editor itself instead.
	 */
	public void removeCellEditorListener(CellEditorListener listener)
	{
	}

	public boolean stopCellEditing()
	{
		m_value.setTitle(isSelected() ? "TRUE":"FALSE");
		this.setBorder(m_noFocusBorder);
		m_table.removeEditor();
		return true;
	}

	public void addCellEditorListener(CellEditorListener listener)
	{
	}

	public boolean shouldSelectCell(EventObject anEvent)
	{
		return true;
	}

	public boolean isCellEditable(EventObject anEvent)
	{
		return true;
	}

	public Object getCellEditorValue()
	{
		return (new Boolean(isSelected())).toString().toUpperCase();
	}

	private static String getCopyright()
	{
  		return "(C)Copyright IBM Corp. 2000, 2001";
	}
}
