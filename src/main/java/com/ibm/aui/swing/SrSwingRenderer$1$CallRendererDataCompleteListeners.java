/*
 * A thread that, when run, calls dataCompleted on the change listeners, but only when the element
 * asks for completion notice. The element, binding and value are stored by the constructor, and
 * each listener gets its own event.
 */
package com.ibm.aui.swing;

import com.ibm.aui.DataElement;
import com.ibm.aui.Renderer;
import com.ibm.aui.RendererChangeListener;
import com.ibm.aui.RendererDataEvent;
import com.ibm.aui.shared.CmDataGroupElement;
import com.ibm.aui.shared.CmDataItemElement;
import com.ibm.aui.shared.CmGroupElement;

import java.util.Enumeration;

class SrSwingRenderer$1$CallRendererDataCompleteListeners extends java.lang.Thread
	{
	Renderer renderer;
	DataElement element;
	String binding;
	String value;
	/** The listeners when the thread was made: a programmatic setSelected empties the field for a while. */
	java.util.Vector listeners;
	private final SrSwingRenderer outer;

	public SrSwingRenderer$1$CallRendererDataCompleteListeners(SrSwingRenderer outer, Renderer renderer, DataElement element, String binding, String value)
	{
		this.outer = outer;
		this.element = element;
		this.binding = binding;
		this.value = value;
		this.renderer = renderer;
		// Assignment stores a reference to the same Vector, not a copy: later changes to its
		// contents are seen by run, but a later reassignment of the renderer's field is not.
		this.listeners = ((SrSwingRenderer) renderer).m_rendererChangeListeners;
	}

	public void run()
	{
		// Stays false for a null element or any type other than the three checked, so such
		// elements notify no one.
		boolean isAllowComplete = false;

		// check to see if we even need to return this
		if (element instanceof CmDataItemElement)
			isAllowComplete = ((CmDataItemElement) element).isNotifyComplete();
		else
			if (element instanceof CmDataGroupElement)
				isAllowComplete = ((CmDataGroupElement) element).isNotifyComplete();
			else
				if (element instanceof CmGroupElement)
					isAllowComplete = ((CmGroupElement) element).isNotifyComplete();

		// For example, an item element whose isNotifyComplete is false ends run without calling
		// any listener.
		if (isAllowComplete)
		{
			// call all of the renderer change listeners
			Enumeration e1 = listeners.elements();
			while (e1.hasMoreElements())
			{ 
				RendererChangeListener listener = (RendererChangeListener) e1.nextElement();
				if (element != null)
					listener.dataCompleted(new RendererDataEvent(renderer, element, binding, value)); 
			}

		}

	}
}
