package com.ibm.aui.swing;

import com.ibm.aui.DataException;
import com.ibm.aui.Renderer;
import com.ibm.aui.shared.CmDataElement;
import com.ibm.aui.shared.CmDataItemElement;
import com.ibm.aui.shared.CmDataTags;

import javax.swing.InputVerifier;
import javax.swing.JComponent;

/**
 * This class implements the behavior of verifying a list
 */
public class SrListVerifier extends InputVerifier {

	CmDataElement m_wde;
	Renderer m_renderer;
		
	public SrListVerifier (CmDataElement wde, Renderer renderer) {
		super();
		m_wde = wde;
		m_renderer = renderer;
	}

	/**
	 * Test whether the current selection in the list is valid.
	 * This method is triggered every time the focus leaves
	 * the component.
	 */
	public boolean verify (JComponent input) 
	{
		// Assumes the user object is an SrComponentDescriptor and the renderer is an
		// SrSwingRenderer; anything else throws ClassCastException.
		SrComponentDescriptor descriptor =
			(SrComponentDescriptor)m_wde.getUserObject();
		SrSwingRenderer renderer = (SrSwingRenderer)m_renderer;

		// Unconditionally turn off error state
		if ((descriptor.m_componentContainer != null) && (descriptor.m_componentContainer instanceof ISrStatus))
			// Turn off error state
			((ISrStatus)descriptor.m_componentContainer).setError(false);

		// Check if someone changed to another screen, in which case don't allow
		// focus lost type renderer actions to be generated. Make sure root pane
		// is still set, indicating we are still active
		if (input != null)
		{
			// With no root pane the component is no longer shown, so accept without messages or
			// change listeners and let focus move.
			if (input.getRootPane() == null)
				return true;
		}
		// Check for OTM array of possible selections, and if found, let the user
		// know they need to pick one.
		String fieldValue = null;
		// Only DATA_ITEM elements supply a field value; for others fieldValue stays null.
		if (m_wde.isOfType (CmDataTags.DATA_ITEM))
			fieldValue = ((CmDataItemElement)m_wde).getValue();

		// Get data definition's value for named element or error out
		String dataDefValue = null;
		// A DataException is ignored and leaves dataDefValue null, which a mandatory element then
		// treats as missing.
		try
		{
			dataDefValue =
					m_renderer.getDataDefinition().getValue (m_wde);
		}
		catch (DataException e)
		{
		}

		// If required, confirm some value is provided
		if ((m_wde instanceof CmDataItemElement) && 
			((CmDataItemElement) m_wde).isMandatory()  &&
			(dataDefValue==null || dataDefValue.trim().equals("")))
		{
			// Missing required field
			String captionText = m_wde.getCaptionText();
			// With no caption the title is built without a parameter, and parms is not used.
			String[] parms = {""};
			String title;
			if (captionText != null)
			{
				parms[0] = captionText;
				title = SrSystemResourceFinder.format("invalidSelectionTitle2", parms);
			}
			else
			{
				title = SrSystemResourceFinder.format("invalidSelectionTitle3");
			}
			SrStringVerifier.putUpError(
				title,
				SrSystemResourceFinder.format("selectionRequired"),
				input, descriptor, m_renderer, SrStringVerifier.TITLE_INPUT_TEXT);
			
			// Returning false keeps focus in the list. Change listeners run only once the value
			// passes.
			return false;
		}

		// Generate any changed listeners
		renderer.callRendererChangeListeners(
						(CmDataItemElement)m_wde, dataDefValue, fieldValue);

		return true;
	}
	static private String getCopyright()
	{
		return "(C)Copyright IBM Corp. 2000, 2001";
	}
}
