package com.ibm.aui.swing;

import com.ibm.aui.DataElement;
import com.ibm.aui.DataException;
import com.ibm.aui.Renderer;
import com.ibm.aui.RendererDataEvent;
import com.ibm.aui.RendererDataListener;
import com.ibm.ui.util.UtTrace;

/**
 * Thread that calls valueNeeded on every renderer data listener for the captured element, binding
 * and value.
 */
class SrSwingRenderer$1$CallRendererDataListeners extends java.lang.Thread
	{
	Renderer renderer;
	DataElement element;
	String binding;
	String value;
	private final SrSwingRenderer outer;

	public SrSwingRenderer$1$CallRendererDataListeners(SrSwingRenderer outer, Renderer renderer, DataElement element, String binding, String value)
	{
		this.outer = outer;
		this.element = element;
		this.binding = binding;
		this.value = value;
		this.renderer = renderer;
	}

	public void run()
	{
		// A DataException from one listener is only logged, not passed on; the later listeners
		// are still asked.
		// call all of the renderer data listeners
		for (int index = 0; index < ((SrSwingRenderer) renderer).m_rendererDataListeners.size(); index++)
		{
			// get the listener
			RendererDataListener listener = (RendererDataListener) outer.m_rendererDataListeners.elementAt(index);
			try
			{
				// notify it 
				listener.valueNeeded(new RendererDataEvent(renderer, element, binding, value));
			}
			catch (DataException ex)
			{
				UtTrace.logError(ex.getMessage());
			}
		}

	}
}
