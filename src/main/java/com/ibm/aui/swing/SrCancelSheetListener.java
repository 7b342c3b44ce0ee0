/*
 * Handles cancel for the data group element given at construction by passing it, with no binding,
 * to the renderer's cancel listeners. It then disposes the renderer only if no renderer action
 * listeners are registered.
 */
package com.ibm.aui.swing;

import com.ibm.aui.Renderer;
import com.ibm.aui.shared.CmDataGroupElement;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class SrCancelSheetListener implements ActionListener
{
	private Renderer m_renderer = null;
	private CmDataGroupElement m_dataGroupElement =null;

	public SrCancelSheetListener (Renderer renderer, CmDataGroupElement dataGroupElement)
	{
		m_renderer = renderer;
		m_dataGroupElement = dataGroupElement;

	}

	public void actionPerformed (ActionEvent event)
	{
		((SrSwingRenderer)m_renderer).callRendererCancelListeners(m_dataGroupElement, null, null);
		if (((SrSwingRenderer)m_renderer).m_rendererActionListeners.size() == 0)
		{
			((SrSwingRenderer) m_renderer).dispose();
		}

	}
	private static String getCopyright ()
	{
		return "(C)Copyright IBM Corp. 2000, 2001";
	}
}
