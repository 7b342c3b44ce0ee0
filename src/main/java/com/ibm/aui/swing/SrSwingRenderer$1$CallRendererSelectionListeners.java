/*
 * A thread that, when run, calls selectionChanged on each change listener with the stored element
 * and binding.
 */
package com.ibm.aui.swing;

import com.ibm.aui.DataElement;
import com.ibm.aui.Renderer;
import com.ibm.aui.RendererChangeListener;
import com.ibm.aui.RendererSelectionEvent;

import java.util.Enumeration;

class SrSwingRenderer$1$CallRendererSelectionListeners extends java.lang.Thread
	{
	Renderer renderer;
	DataElement element;
	String binding;
	private final SrSwingRenderer outer;

	public SrSwingRenderer$1$CallRendererSelectionListeners(SrSwingRenderer outer, Renderer renderer, DataElement element, String binding)
	{
		this.outer = outer;
		this.element = element;
		this.binding = binding;
		this.renderer = renderer;
	}

	/**
	 * Listeners are called only when outer's change-listener list is non-null; the loop itself
	 * reads the list from the renderer argument.
	 */
	public void run()
	{
		// call all of the renderer change listeners
		if (outer.m_rendererChangeListeners != null)
			for (Enumeration e1 = ((SrSwingRenderer) renderer).m_rendererChangeListeners.elements(); e1.hasMoreElements();)
			{ ((RendererChangeListener)e1.nextElement()).selectionChanged(new RendererSelectionEvent(renderer, element, binding)); }
	}
}
