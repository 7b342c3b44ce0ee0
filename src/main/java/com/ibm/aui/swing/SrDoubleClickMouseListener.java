package com.ibm.aui.swing;

import com.ibm.aui.DataElement;
import com.ibm.aui.Renderer;
import com.ibm.aui.shared.CmDataElement;
import com.ibm.aui.shared.CmRowElement;
import com.ibm.aui.shared.CmTableElement;
import com.ibm.aui.shared.CmTreeElement;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.tree.TreePath;

/**
 * Class to listen for double-clicks and use actions.
 */
class SrDoubleClickMouseListener extends MouseAdapter
{
	private Renderer m_renderer;
	private String m_binding;

	/**
	 * The constructor.
	 *
	 * @param rend the AUI Renderer instance
	 * @param binding the binding (from the screen definition)
	 */
	public SrDoubleClickMouseListener(Renderer rend, String binding)
	{
		m_renderer       = rend;
		m_binding        = binding;
	}

	/**
	 * This method catches the mouse events.
	 * <p>
	 * Actually, we're only interested in the "mouseClicked" events.
	 */
	public void mouseClicked(MouseEvent e)
	{
		// Only the second click of a sequence counts; a triple click reports a count of 3 and is
		// ignored.
		if ( e.getClickCount()==2 )
		{
			// Disabled components ignore double-clicks.
			if (!((Component) e.getSource()).isEnabled())
			{
				return;
			}

			DataElement elem = m_renderer.getDataDefinition().getElement(((Component) e.getSource()).getName());
			// Stays null when no cell, row or node is hit; the OPEN action is still sent, with a
			// null item.
			DataElement doubleClickedElem = null;

			if ( e.getSource() instanceof JList )
			{
				int cell = ((JList)e.getSource()).locationToIndex(e.getPoint());
				// locationToIndex gives the nearest cell, so a click below the last row picks the
				// last row; it returns -1 only when the list is empty.
				if (cell != -1)
				{
					// The list holds only the valid values that can be shown, so its entry names
					// the element.
					doubleClickedElem = m_renderer.getDataDefinition().getElement(
						( (SrAbstractDescriptor) ((JList)e.getSource()).getModel().getElementAt(cell) ).getName() );
				}
			}
			else if ( e.getSource() instanceof JTable )
			{
				JTable table = (JTable) e.getSource();
				int row = table.rowAtPoint( e.getPoint() );
				int col = table.columnAtPoint( e.getPoint() );
				// A click outside the cells yields -1
				if (row != -1 && col != -1)
				{
					CmRowElement rowElem = (CmRowElement) ( (CmTableElement) elem ).getLogicalChildren().elementAt( table.convertRowIndexToModel( row ) );
					doubleClickedElem = (DataElement) rowElem.getLogicalChildren().elementAt( table.convertColumnIndexToModel( col ) );
				}
			}
			else if ( e.getSource() instanceof JTree )
			{
				JTree tree = (JTree) e.getSource();
				CmTreeElement treeElem =  (CmTreeElement) m_renderer.getDataDefinition().getElement(tree.getName());
				TreePath path = tree.getPathForLocation( e.getX(), e.getY() );
				if ( path != null )
				{
					Object[] nodes = path.getPath();
					// The walk starts at the tree element and descends one level per path
					// component; when no child matches, it stays at the last element that did
					// match.
					doubleClickedElem = treeElem;
					// Start at 1 to skip root
					for ( int i = 1; i < nodes.length; i ++ )
					{
						SrPanelTreeNode uiTreeNode = (SrPanelTreeNode) path.getPathComponent( i );
						DataElement[] childElems = m_renderer.getDataDefinition().getChildElements( doubleClickedElem );
						// Look at children for node which matches
						for ( int j = 0; j < childElems.length; j++ )
						{
							if ( ( (SrComponentDescriptor) ((CmDataElement) childElems[j]).getUserObject() ).m_node.equals( uiTreeNode ) )
							{
								doubleClickedElem = childElems[j];
								break;
							}
						}
					}
				}
			}

			((SrSwingRenderer)m_renderer).callRendererActionListeners( (CmDataElement) elem, "OPEN", m_binding, doubleClickedElem );
		}
	}

	/**
	 * Prints unconditionally, with no debug flag.
	 */
	private void debug(String msg)
	{
		System.out.println("SrDoubleClickMouseListener: " + msg);
	}

	private static String getCopyright()
	{
		return "(C)Copyright Example Corp. 2000, 2001";
	}
}
