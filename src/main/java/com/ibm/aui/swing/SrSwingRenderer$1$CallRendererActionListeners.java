/*
 * A thread that, when run, tells each RendererActionListener in the renderer's
 * m_rendererActionListeners vector about an action, in vector order. The constructor only stores
 * its arguments; the listeners are called in run, so start runs them off the caller's thread.
 */
package com.ibm.aui.swing;

import com.ibm.aui.DataElement;
import com.ibm.aui.Renderer;
import com.ibm.aui.RendererActionEvent;
import com.ibm.aui.RendererActionListener;
import com.ibm.aui.shared.CmDataElement;

import java.util.Enumeration;

class SrSwingRenderer$1$CallRendererActionListeners extends java.lang.Thread
	{
	Renderer renderer;
	CmDataElement element;
	String action;
	DataElement elem;
	String binding;
	private final SrSwingRenderer outer;

	public SrSwingRenderer$1$CallRendererActionListeners(SrSwingRenderer outer, Renderer renderer, CmDataElement element, String action, String binding, DataElement elem)
	{
		this.outer = outer;
		this.element = element;
		this.action = action;
		this.renderer = renderer;
		this.elem = elem;
		this.binding = binding;
	}

	public void run()
	{
		// call all of the renderer action listeners
		RendererActionListener listener;
		// The list is read from the renderer argument, not from outer, and the cast throws
		// ClassCastException unless the renderer is an SrSwingRenderer.
		for (Enumeration e1 = ((SrSwingRenderer) renderer).m_rendererActionListeners.elements(); e1.hasMoreElements();)
		{ 
			listener = (RendererActionListener) e1.nextElement(); 
			// The event takes the binding before the action, the reverse of the constructor's
			// order.
			listener.actionPerformed(new RendererActionEvent(renderer, element, binding, action, elem)); 
		}
	}
}
