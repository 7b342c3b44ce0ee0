package com.ibm.aui.swing;

import java.awt.event.ComponentEvent;

/**
 * Resize listener whose only handler is empty, so resizing triggers no renderer work.
 */
class SrSwingRenderer$1 extends java.awt.event.ComponentAdapter
	{
	private final SrSwingRenderer outer;

	SrSwingRenderer$1(SrSwingRenderer outer)
	{
		this.outer = outer;
	}

	public void componentResized(ComponentEvent e)
	{
		// this gets called every time the mouse drag
	}

}
