/*
 * A thread that, when run, calls dataCompleted on each RendererChangeListener of the renderer,
 * passing the stored element and value.
 */
package com.ibm.aui.swing;

import com.ibm.aui.Renderer;
import com.ibm.aui.RendererChangeListener;
import com.ibm.aui.RendererDataEvent;
import com.ibm.aui.shared.CmDataItemElement;

import java.util.Enumeration;

class SrSwingRenderer$1$CallRendererChangeListeners extends java.lang.Thread
	{
	Renderer renderer;
	CmDataItemElement element;
	String value;
	private final SrSwingRenderer outer;

	public SrSwingRenderer$1$CallRendererChangeListeners(SrSwingRenderer outer, Renderer renderer, CmDataItemElement element, String value)
	{
		this.outer = outer;
		this.element = element;
		this.value = value;
		this.renderer = renderer;
	}

	public void run()
	{
		// call all of the renderer change listeners
		RendererChangeListener listener;
		for (Enumeration e1 = ((SrSwingRenderer) renderer).m_rendererChangeListeners.elements(); e1.hasMoreElements();)
		{ 
			listener = (RendererChangeListener) e1.nextElement(); 
			// The binding is read from the element at run time, not when the thread is built, so
			// the element must be non-null.
			listener.dataCompleted(new RendererDataEvent(renderer, element, element.getBinding(), value)); 
		}
	}
}
