package com.ibm.aui.swing;

import com.ibm.aui.DataException;
import com.ibm.aui.Renderer;
import com.ibm.aui.shared.CmDataGroupElement;
import com.ibm.aui.shared.CmGroupElement;
import com.ibm.ui.util.UtTrace;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

/**
 * This class implements the behavior of the wizard Next button.
 */
class SrNextListener implements ActionListener
{
	private Renderer				m_renderer = null;
	private CmDataGroupElement		m_dgWizard = null;

	public SrNextListener (Renderer lRenderer, CmDataGroupElement dgWizard)
	{
		m_renderer = lRenderer;
		m_dgWizard = dgWizard;
	}

	public void actionPerformed (ActionEvent e)
	{
		// Call any changed listeners to notify them that entry changed
		// since we do not allow changed listeners in this location. Errors
		// should generate messages from here.
		SrSwingRenderer srRenderer = (SrSwingRenderer)m_renderer;

		// Check all values and if any error, exit.
		if (srRenderer.checkAllValues(SrUtility.getSelectedGroup(m_dgWizard)) == false)
			return;

		// Values are stored only after every value on the current page checks out. A store failure
		// is logged and the page does not change.
		try
		{
			srRenderer.storeAllValues(SrUtility.getSelectedGroup(m_dgWizard));
		}
		catch (DataException exp)
		{
			UtTrace.logError(exp.toString());
			return;
		}

		// Generate any data complete listeners to allow any cleanup
		CmGroupElement outgoingGroup = SrUtility.getSelectedGroup(m_dgWizard);
		srRenderer.callRendererDataCompleteListeners(outgoingGroup,
																outgoingGroup.getInitialBinding(), null);

		// Generate flag to action listeners. Only if there are none defined
		// should we move to the next page
		if (!srRenderer.m_rendererActionListeners.isEmpty())
		{
			srRenderer.callRendererActionListenersNonThreaded(m_dgWizard,
																		"NEXT", null, outgoingGroup);
			SrUtility.getSelectedGroup(m_dgWizard);
		}
		else
		{
			// Advances only when no action listeners are registered; otherwise the NEXT listeners
			// decide which page is selected.
			selectNextPage();
		}

		// Finally, move to next page and generate any activate listeners for that page.
		// We need to reference our groups again, since a exit requested listener
		// may have changed groups on us.
		CmGroupElement group = SrUtility.getSelectedGroup(m_dgWizard);
		((SrWizardRenderer)m_renderer).displayPage(group);
		// ACTIVATED is sent only when a group is selected and it has an initial binding.
		if (group != null) 
		{
			if (group.getInitialBinding() != null)
				srRenderer.callRendererActionListenersNonThreaded(group,
							"ACTIVATED", group.getInitialBinding(), null);
		}
	}

	/**
	 * loop thru array looking for the group that is currently selected.
	 */
	static public CmGroupElement getSelectedGroup(CmDataGroupElement wizard)
	{
		// Returns the first selected child, or null if none is selected or there are no children.
		// Every logical child must be a CmGroupElement or the cast fails.
		Vector v = wizard.getLogicalChildren();
		for (int i=0; i<v.size(); i++)
		{
			CmGroupElement ge = (CmGroupElement)v.elementAt(i);
			if (ge.isSelected())
				return ge;
		}

		return null;
	}

	private void selectNextPage()
	{
		Vector v = m_dgWizard.getLogicalChildren();
		for (int i=0; i<v.size(); i++)
		{
			CmGroupElement ge = (CmGroupElement)v.elementAt(i);
			// On the last page nothing changes and selection does not wrap. The next page is
			// selected before the current one is cleared, so some page is always selected.
			if (ge.isSelected()  &&  i+1 < v.size())
			{
				((CmGroupElement)v.elementAt(i+1)).setSelected(true);
				ge.setSelected(false);
				
				break;
			}
		}
	}

	protected void displayPage(String pageName)
	{
	}

	static private String getCopyright()
	{
		return "(C)Copyright IBM Corp. 2000, 2001";
	}

}
