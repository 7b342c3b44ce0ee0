package com.ibm.aui.swing;

import com.ibm.aui.DataElement;
import com.ibm.aui.RendererException;
import com.ibm.aui.shared.CmActionElement;
import com.ibm.aui.shared.CmActionGroupElement;
import com.ibm.aui.shared.CmDataElement;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.JPopupMenu;
import javax.swing.JTable;

/**
 * Mouse listener that builds and shows a context menu for an action group,
 * and performs the default action on a double click.
 */
class SrContextMenu extends MouseAdapter {
    private SrSwingRenderer m_sr = null;
    private CmActionGroupElement m_actionGroup = null;

    public SrContextMenu(SrSwingRenderer r, CmActionGroupElement ag) {
	m_sr = r;
	m_actionGroup = ag;
    }

    /**
     * Opens the menu for a right-button click or for any double click; isPopupTrigger only logs. A
     * disabled source or a null action group does nothing.
     */
    public void mouseClicked(MouseEvent event) {
	if (event.isPopupTrigger()) {
	    debug("%%%%%%%%%%%%%%% PopUp TRIGGER!");
	}
	// the right mouse button or a double click brings up the menu
	if ((event.getModifiers() & InputEvent.BUTTON3_MASK)
	    == InputEvent.BUTTON3_MASK || event.getClickCount() == 2) {
	    debug("%%%%%%%%%%%%%%% PopUp Menu!");

	    // Checked before anything is built, so a disabled component never gets a menu or a default
	    // action.
	    if (!((Component)event.getSource()).isEnabled()) {
		return; // Don't do popup if component is disabled!
	    }
	    //If we have a context menu then build it
	    if (m_actionGroup == null) {
		return; // No menu!  Do nothing.
	    }

	    // A new popup menu is built on every qualifying click, so items from an earlier showing
	    // never carry over.
	    JPopupMenu jpm = m_sr.m_componentFactory.createPopupMenuComponent(); 

	    // The action group's descriptor is repointed at this fresh menu on each click, so it
	    // always refers to the newest one.
	    SrComponentDescriptor cmr =
		(SrComponentDescriptor)m_actionGroup.getUserObject();
	    cmr.m_component = jpm;
	    cmr.m_componentType = SrComponentDescriptor.CONTROL_POPUPMENU;

	    // dataelement hosting the context menu
	    DataElement hostingde = (DataElement)m_actionGroup.getParentElement();

	    // With any selection policy other than 0, mi_group stays null and items share no button
	    // group.
	    ButtonGroup mi_group = null;
	    // with a single selection policy only one item may be selected
	    // at one time
	    if (m_actionGroup.getSelectionPolicy() == 0) {
		mi_group = new ButtonGroup();
	    }

	    // make items for each action in the group
	    CmDataElement actdo = null;
	    Vector popupItems = m_actionGroup.getLogicalChildren();
	    for (int i = 0; i < popupItems.size(); i++) {
		try {
		    actdo = (CmDataElement)popupItems.elementAt(i);
		    // Each item gets its own listener, and every listener reports the same hosting element
		    // as the one acted upon.
		    SrActionListenerCM actionListener = 
			new SrActionListenerCM(m_sr, hostingde);
		    m_sr.processMenuItems(actdo, actionListener, mi_group);
		} catch (RendererException e) {
		    debug("Menu items cannot be processed. " + e);
		}
	    }
	    
	    // Did we do a double click? Perform the default action in the
	    // popup menu.
	    if (event.getClickCount() == 2) {
		// Every default action in the group is clicked, not only the first. Indexing the menu with
		// i relies on it holding one component per logical child, in the same order.
		for (int i = 0; i < popupItems.size(); i++) {
		    if (popupItems.elementAt(i) instanceof CmActionElement) {
			if (((CmActionElement)popupItems.elementAt(i))
			    .isDefaultAction()) {
				
			    // Perform action associated with this
			    // default action.  To perform the action,
			    // simulate the user having selected the
			    // menu item.
			    ((AbstractButton)jpm.getComponent(i)).doClick();
			} // end if default action
		    } // end if action
		} // end for each menu item

		// Otherwise show the menu for the right mouse button
	    } else if ((event.getModifiers() & InputEvent.BUTTON3_MASK)
		       == InputEvent.BUTTON3_MASK) {
		// get component name which is the same as our data element
		String hostingdeName = ((Component)event.getSource()).getName();
		    
		// The source component's name doubles as its element name. If no element matches, row
		// selection is skipped but the menu is still shown.
		CmDataElement basede = (CmDataElement) m_sr.getDataDefinition().getElement(hostingdeName);
		if (basede != null) {
		    // see if our component is a table (if it isn't, there will
		    // be no table descriptor with a table component)

		    SrComponentDescriptor cd = 
			(SrComponentDescriptor)basede.getUserObject();
		    // With more than one row selected, that selection is kept so the menu applies to all
		    // of them.
		    if (cd.m_componentType == SrComponentDescriptor.CONTROL_TABLE 
			&& cd.m_component != null) {

			JTable table = (JTable)cd.m_component;
			    
			// If there is not multiple rows selected					
			if(table.getSelectedRowCount() <= 1) {
			    // select what the mouse is over
			    // get row mouse is over
			    Point p = new Point(event.getX(), event.getY());
			    int rowNum = table.rowAtPoint(p);
			    
			    // rowAtPoint gives -1 below the last row, so the selection is left unchanged
			    // there.
			    if(rowNum >= 0) {
				// set mouse over row selected on table
				table.setRowSelectionInterval(rowNum,rowNum);
			    }
			} // multiple rows not selected
		    } 
		}
		    
		// now that any selections are done, bring up the menu
		jpm.show(event.getComponent(), event.getX(), event.getY());
	    } // end if single mouse click (context menu probably)
	} // end if popup menu
    }

    // ActionListener for context menu
    private class SrActionListenerCM implements ActionListener {
	private SrSwingRenderer m_renderer = null;
	// used to determine which element was acted upon
	private DataElement m_curElement = null;

	/**
	 * Typical construction for a menu item listener.
	 * @param r SrSwingRenderer that this menu item is affiliated with
	 * @param de the data element hosting the context menu
	 */
	private SrActionListenerCM(SrSwingRenderer r, DataElement de) {
	    m_renderer = r;
	    m_curElement = de;
	}

	/**
	 * Action preformed.  This is called when a popup menu item is selected
	 * by the user.
	 * @param evt the event that caused this method to get called
	 */
	public void actionPerformed(ActionEvent evt) {
	    // get tag on menu item
	    String id = ((Component)evt.getSource()).getName();
	    // get element that tag is bound to
	    CmActionElement actiondo = 
		(CmActionElement)m_renderer.m_sdd.getElement(id);

	    m_renderer.callRendererActionListeners(actiondo, "ACTION", 
						  actiondo.getBinding(), 
						  m_curElement);
	}
    }
    /**
     * a little helper method to print debug info...
     */
    private static boolean m_showDebug = false;

    /**
     * Prints only while the static m_showDebug flag is true, which it never is here.
     */
    private void debug(String m) {
	if (m_showDebug == true) {
	    System.out.println("SrContextMenu" +  m);
	}
    }

    /**
     * Return the copyright statement.
     * @return copyright statement.
     */
    private static String getCopyright() {
	return "(C)Copyright Example Company 2000, 2001";
    }
}
