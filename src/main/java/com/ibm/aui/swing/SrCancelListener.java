/*
 * Handles a cancel action by looking up the action element by the source component's name in the
 * renderer's m_sdd. It passes that element and its binding to the renderer's cancel listeners, and
 * disposes the renderer only when it has no renderer action listeners.
 */
package com.ibm.aui.swing;

import com.ibm.aui.Renderer;
import com.ibm.aui.shared.CmActionElement;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class SrCancelListener implements ActionListener
{
	private Renderer m_renderer = null;
	
	public SrCancelListener(Renderer renderer)
	{
			m_renderer = renderer;
	}

	public void actionPerformed(ActionEvent event)
	{
		CmActionElement element = (CmActionElement)((SrSwingRenderer) m_renderer).m_sdd.getElement(((Component) event.getSource()).getName());
		((SrSwingRenderer) m_renderer).callRendererCancelListeners(element, element.getBinding(), null);
		if(((SrSwingRenderer) m_renderer).m_rendererActionListeners.size() == 0)
		{
			((SrSwingRenderer) m_renderer).dispose();
		}
	}

	private static String getCopyright()
	{
		return "(C)Copyright IBM Corp. 2000, 2001";
	}
}
