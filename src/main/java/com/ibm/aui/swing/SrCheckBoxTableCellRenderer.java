/*
 * Paints a table cell as a check box that is ticked when the value's text is TRUE in any case. Its
 * tooltip comes from the value's hint text, so values must be SrItemDescriptorSw. Colours set
 * through setForeground or setBackground are remembered for unselected rows, while selected rows
 * use the table's selection colours.
 */
package com.ibm.aui.swing;

import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.border.Border;
import javax.swing.table.TableCellRenderer;

class SrCheckBoxTableCellRenderer extends JCheckBox implements TableCellRenderer
{
	private Border m_noFocusBorder;
	private Color m_unselectedForeground;
	private Color m_unselectedBackground;
	

	public SrCheckBoxTableCellRenderer(int alignment)
	{
		super();
		setOpaque(true);
		m_noFocusBorder = BorderFactory.createEmptyBorder(1,2,1,2);
		this.setBorder(m_noFocusBorder);
		setHorizontalAlignment(alignment);
	}

	public void setForeground(Color c)
	{
		super.setForeground(c);
		m_unselectedForeground = c;
	}

	public void setBackground(Color c)
	{
		super.setBackground(c);
		m_unselectedBackground = c;
	}

	public void updateUI()
	{
		super.updateUI();
		// Clearing both stored colours after a look-and-feel change makes unselected cells fall
		// back to the table's own colours.
		setForeground(null);
		setBackground(null);
	}

	public Component getTableCellRendererComponent(
		JTable table,
		Object value,
		boolean isSelected,
		boolean hasFocus,
		int row,
		int column )
	{
		setSelected((value != null) && ((value.toString()).equalsIgnoreCase("TRUE")));
		if( isSelected )
		{
			// super is called here so selection colours are not remembered as the unselected ones.
			super.setForeground(table.getSelectionForeground());
			super.setBackground(table.getSelectionBackground());
		}
		else
		{
			super.setForeground((m_unselectedForeground != null)?
				m_unselectedForeground : table.getForeground());
			super.setBackground((m_unselectedBackground != null)?
				m_unselectedBackground : table.getBackground());
		}
		this.setToolTipText(((SrItemDescriptorSw)value).getHintText());
		return this;
	}
	private static String getCopyright()
	{
		return "(C)Copyright IBM Corp. 2000, 2001";
	}
}
