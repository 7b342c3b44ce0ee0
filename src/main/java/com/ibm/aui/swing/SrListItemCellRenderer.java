package com.ibm.aui.swing;

import com.ibm.ui.util.UtTrace;

import java.awt.Component;
import java.util.MissingResourceException;
import java.util.Vector;

import javax.swing.DefaultListCellRenderer;
import javax.swing.ImageIcon;
import javax.swing.JList;
import javax.swing.SwingConstants;

/**
 * This class implements the behavior for displaying items of a JList.
 * If the item happens to be a SrItemDescriptorSw, this renderer
 * uses the items hint text as the tool tip text for the item.
 * 
 */
public class SrListItemCellRenderer extends DefaultListCellRenderer
{
	// private vector of files already in error
	private Vector m_errorList = new Vector();
	/**
	 * Static, so each new renderer overwrites these, and every instance shares the defaults of the
	 * renderer built last.
	 */
	private static int dftHTextPosition;
	private static int dftVTextPosition;

	public SrListItemCellRenderer()
	{
		super();
		// Captured before any item changes the positions, so items with no icon fall back to the
		// label's own defaults.
		dftHTextPosition = this.getHorizontalTextPosition();
		dftVTextPosition = this.getVerticalTextPosition();
	}
	/**
	 * Return a component that has been configured to display the specified
	 * value. Override JLabel version if image was specified.
	 * @param list list object in which this cell is drawn
	 * @param value cell value to display
	 * @param index cell index to display
	 * @param isSelected is this a selected cell?
	 * @param cellHasFocus does this cell have focus?
	 * @return component which displays the specified value. NB: this instance of the object
	 *		   is re-used.
	 */
	public Component getListCellRendererComponent (	JList list,
													Object value,
													int index,
													boolean isSelected,
													boolean cellHasFocus)
	{
		// let default code do any standard processing to start
		super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

		// Add image to string if it was specified
		if (value instanceof SrItemDescriptorSw)
		{
			ImageIcon icon = null;
			// Start from the defaults on every call because this one label is reused for every
			// cell; otherwise one item's positions would carry over to the next.
			int hTextPos = dftHTextPosition;
			int vTextPos = dftVTextPosition;
			SrItemDescriptorSw item = (SrItemDescriptorSw)value;
			String filename = item.getImageFile();
			if (filename != null) {
				try {
					icon = SrSystemResourceFinder.getImageResource(filename);
				}
				catch  (MissingResourceException e) {
					// Each missing file is logged only once per renderer, and the list grows by
					// one entry per distinct missing name. Every miss still shows the broken-image
					// icon.
					if (!m_errorList.contains(filename)) {
						UtTrace.logError(e.getMessage());
						m_errorList.addElement(filename);
					}
					icon = new ImageIcon(AuimlConstants.BROKEN_IMAGE);
				}
			}
			if (icon != null)
			{
				int hiPos = item.getHorizontalIconPosition();
				int viPos = item.getVerticalIconPosition();
				// Text goes on the side opposite the icon; any other value keeps the default text
				// position.
				if (hiPos == SwingConstants.LEFT) {
					hTextPos = SwingConstants.RIGHT;
				} else if (hiPos == SwingConstants.RIGHT) {
					hTextPos = SwingConstants.LEFT;
				} else if (hiPos == SwingConstants.CENTER) {
					hTextPos = SwingConstants.CENTER;
				}
				// Text flips vertically only when the icon is centred horizontally; otherwise it
				// takes the icon's vertical position.
				if (hiPos == SwingConstants.CENTER && viPos == SwingConstants.TOP) {
					vTextPos = SwingConstants.BOTTOM;
				} else if (hiPos == SwingConstants.CENTER && viPos == SwingConstants.BOTTOM) {
					vTextPos = SwingConstants.TOP;
				} else {
					vTextPos = viPos;
				}
			}
			// Set even when the icon is null so the reused label drops the previous cell's icon.
			this.setIcon(icon);
			this.setHorizontalTextPosition(hTextPos);
			this.setVerticalTextPosition(vTextPos);
			this.setToolTipText(item.getHintText());
		}
		return this;
	}
	static private String getCopyright()
	{
		return "(C)Copyright IBM Corp. 2000, 2001";
	}
}
