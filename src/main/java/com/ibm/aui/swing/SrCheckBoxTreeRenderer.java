/*
 * Paints each row of a check-box tree. For an SrPanelTreeNode it takes the title and image from
 * its SrNodeDescriptorSw, using the expanded variants for an open branch; it ticks the box from a
 * selectable element and uses the element's hint text as the tooltip. Other values get the tree's
 * own text and tooltip. Rows with no image get the look-and-feel icon, and paint outlines the last
 * rendered cell when it had focus.
 */
package com.ibm.aui.swing;

import com.ibm.aui.shared.CmDataElement;
import com.ibm.aui.shared.CmSelectable;
import com.ibm.ui.util.UtTrace;

import java.awt.Component;
import java.awt.Graphics;
import java.util.MissingResourceException;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.tree.TreeCellRenderer;

class SrCheckBoxTreeRenderer extends SrJCheckBoxPanel
	implements TreeCellRenderer
{
	private boolean m_bSelected;
	/**
	 * Set by each render call and read by paint on this reused component.
	 */
	private boolean m_bHasFocus;	
	private JTree m_tree;
	/**
	 * Holds image names already logged as missing, and only grows while this renderer lives.
	 */
	private Vector m_errorList = new Vector();
			
	public SrCheckBoxTreeRenderer(JTree tree) {
		super();
		m_tree = tree;
		setOpaque(true);
	}

	/**
	 * @return java.awt.Component
	 * @param tree javax.swing.JTree
	 * @param value java.lang.Object
	 * @param sel boolean
	 * @param expanded boolean
	 * @param leaf boolean
	 * @param row int
	 * @param hasFocus boolean
	 */
	public Component getTreeCellRendererComponent(
		JTree tree,
		Object value,
		boolean sel,
		boolean expanded,
		boolean leaf,
		int row,
		boolean hasFocus)
	{
		String nodeTitle = null;
		Icon nodeIcon = null;
		Object item = null;
		if (value instanceof SrPanelTreeNode)
		{
			SrPanelTreeNode pt = (SrPanelTreeNode) value;
			SrNodeDescriptorSw node = (SrNodeDescriptorSw) pt.getUserObject();
			if (!leaf && expanded)
			{
				nodeTitle = node.getExpandedTitle();
			}
			// A null expanded title falls back to the plain title, as does any leaf or collapsed
			// branch.
			if (nodeTitle == null)
				nodeTitle = node.getTitle();
				
			String imageName;
			if (!leaf && expanded)
			{
				imageName = node.getExpandedImageFile();
			}
			else
			{
				imageName = node.getImageFile();
			}
			if (imageName != null)
			{
				try
				{
					nodeIcon = SrSystemResourceFinder.getImageResource(imageName);
				}
				catch (MissingResourceException mre)
				{
					// Log each missing image only once
					if (!m_errorList.contains(imageName))
					{
						UtTrace.logError(mre.getMessage());
						m_errorList.addElement(imageName);
					}
					// A missing image still yields an icon, so the default icons below are not
					// used for that row.
					nodeIcon = new ImageIcon(AuimlConstants.BROKEN_IMAGE);

				}
			}
			//Only selectable nodes have these.
			if ((tree.getPathForRow(row) != null) && (pt.m_dataElement instanceof CmSelectable))
			{
				CmSelectable selectable = (CmSelectable) pt.m_dataElement;
				setSelected(selectable.isSelected());
			}
			if (((CmDataElement) (pt.m_dataElement)).getHintText() != null)
			{
				setToolTipText(((CmDataElement) (pt.m_dataElement)).getHintText());
			}
			else
			{
				setToolTipText(tree.getToolTipText());
			}
		}
		else
		{
			nodeTitle = tree.convertValueToText(
				value,
				sel,
				expanded,
				leaf,
				row,
				hasFocus);
			setToolTipText(tree.getToolTipText());
		}

		if (nodeIcon == null)
		{
			// Leaf is tested first, so a leaf gets Tree.leafIcon even when expanded is true.
			if (leaf)
			{
				nodeIcon = UIManager.getIcon("Tree.leafIcon");
			}
			else if (expanded)
			{
				nodeIcon = UIManager.getIcon("Tree.openIcon");
			}
			else
			{
				nodeIcon = UIManager.getIcon("Tree.closedIcon");
			}
		}	

		setText(nodeTitle);
		setIcon(nodeIcon);

		setFont(tree.getFont());

		if (sel)
		{
			setForeground(UIManager.getColor("Tree.selectionForeground"));
			setBackground(UIManager.getColor("Tree.selectionBackground"));
		}
		else
		{
			setForeground(UIManager.getColor("Tree.textForeground"));
			setBackground(UIManager.getColor("Tree.textBackground"));
		}

		m_bHasFocus = hasFocus;

		return this;
	}

	public void paint(Graphics g)
	{
		super.paint(g);
		// draw the focus rectangle around the cell
		if( m_bHasFocus )
		{
			g.setColor(UIManager.getColor("Tree.selectionBorderColor"));
			// Subtracting one keeps the rectangle inside the cell, so a 100 by 18 cell is outlined
			// from 0,0 to 99,17.
			g.drawRect(0, 0, (getWidth() - 1), (getHeight() - 1));
		}
		
	}
}
