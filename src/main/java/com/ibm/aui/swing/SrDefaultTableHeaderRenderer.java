package com.ibm.aui.swing;

import com.ibm.ps.uil.mcsftable.UilMCSFTableColumn;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Font;
import java.util.MissingResourceException;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * A class for renderering the default settings out to the table headers
 */
class SrDefaultTableHeaderRenderer extends DefaultTableCellRenderer  {
    Font m_headerFont;

    private ImageIcon m_upArrow;
    private ImageIcon m_dnArrow;

    SrDefaultTableHeaderRenderer(Font fnt) {
	m_headerFont = fnt;
	// A missing image is only printed and leaves the arrow null, so sorted columns then show no
	// arrow.
	try {
	    m_upArrow = SrSystemResourceFinder.
		getImageResource("com/ibm/aui/swing/sort_up.gif");
	    m_dnArrow = SrSystemResourceFinder.
		getImageResource("com/ibm/aui/swing/sort_down.gif");
	} catch(MissingResourceException e) {
	    e.printStackTrace();
	}
    }

    public Component getTableCellRendererComponent(JTable table, 
	Object value, boolean isSelected, boolean hasFocus, int row, int column) {
	
	// get the default renderered component for this column
	// we will add on to this component with our one renderering
	// stuff!
	JLabel defComp =
	    (JLabel)super.getTableCellRendererComponent(table, value,
	    isSelected, hasFocus, row, column);
	
	// get tableheader so we can grab the right color scheme
	Component tableheader = table.getTableHeader();
	if (tableheader != null) {
	    defComp.setForeground(tableheader.getForeground());
	    defComp.setBackground(tableheader.getBackground());
	    defComp.setFont(tableheader.getFont());
	}
	// create a border based on current system set properties
	// using the border that's properly laid on a JTableHeader object
	Border b = UIManager.getBorder("TableHeader.cellBorder");
	// and add some padding
	EmptyBorder eb = new EmptyBorder(0, 2, 0, 2);
	// Reset on every call because the sorted-column path clears this border on the shared label.
	defComp.setBorder(new CompoundBorder(b, eb));

	
	// get the MCSF table column for this column
	UilMCSFTableColumn tableColumn = 
	    ((SrJTable)table).
	    getMCSFTableColumn(column);
	
	// The header font override is applied after the table header font, so it wins when set.
	if (m_headerFont != null) {
	    defComp.setFont(m_headerFont);
	}

	// -2 means this is supposed to render a row selection button
	if (row == -2) {
	    // create an empty label object and return that as the renderer
	    // this keeps the original renderered label from showing
	    // underneath, even if we tried to clear the text with "", etc
	    JLabel label = new JLabel();
	    label.setText(defComp.getText());
	    label.setForeground(defComp.getForeground());
	    label.setBackground(defComp.getBackground());
	    label.setFont(defComp.getFont());
	    label.setBorder(defComp.getBorder());
	    label.setHorizontalAlignment(SwingConstants.CENTER); 

	    return label;
	}


	// is the table column currently sorted?
	int[] cols =  ((SrJTable)table).getSortedColumns();
	boolean colissorted = false;
	int sequence = -1;
	// sequence is the 1-based sort position; the column at index 1 of the sorted list shows "2".
	for(int i = 0; i < cols.length; i++) {
	    if(cols[i] == column) {
		colissorted = true;
		sequence = i + 1;
		break;
	    }
	}

	// we only want to adorn these columns with stuff, if the
	// column is currently a sort column
	if(colissorted == false) {
	    return defComp;
	}

	// let's get a layout manager so we can put the up or down
	// icon on the component
	JPanel p = new JPanel(new BorderLayout());
	    	
	((BorderLayout)(p.getLayout())).setHgap(0);
	((BorderLayout)(p.getLayout())).setVgap(0);

	p.add(defComp, BorderLayout.CENTER);

	// now create an up or down icon we'll put on the component
	JLabel sortLabel = new JLabel();
	// The panel takes the header border instead, so it is not drawn twice around the text.
	sortLabel.setBorder(null);
	// finally set the defComp border to null, we do this so the
	// up and down icon is really obvious!
	defComp.setBorder(null);

	// only need seq if we've got multiple sort columns
	if(cols.length > 1) {
	    // show the sort sequence in a slightly smaller font derived
	    // from the tableheader font
	    float size = tableheader.getFont().getSize() - 2.0f;
	    sortLabel.setFont(tableheader.getFont().deriveFont(size));
	    sortLabel.setText(java.lang.Integer.toString(sequence));
	}
	if(tableColumn.isSortedAscending()) {
	    sortLabel.setIcon(m_upArrow);
	} else {
	    sortLabel.setIcon(m_dnArrow);
	}
	// A negative gap pulls the number and the arrow together.
	sortLabel.setIconTextGap(-2); // so the number and the icon are closer!
	// finally throw the icon onto the right side.
	p.add(sortLabel, BorderLayout.EAST);
	// set the border that's properly laid on a JTable Header object
	p.setBorder(new CompoundBorder(b, eb));
	
	// set the tableheader colors on the panel as well
	p.setForeground(tableheader.getForeground());
	p.setBackground(tableheader.getBackground());
	
	return p;	
    }

    /**
     * Return the copyright statement.
     * @return copyright statement.
     */
    private static String getCopyright() {
        return "(C)Copyright Example Company 2000, 2001";
    }
}
