/*
 * A window listener that, once the window opens, queues an SrSwingRenderer$3 to focus the first
 * component in tab order of mainWde.
 */
package com.ibm.aui.swing;

import com.ibm.aui.shared.CmDataElement;

import java.awt.event.WindowEvent;

import javax.swing.SwingUtilities;

class SrSwingRenderer$2 extends java.awt.event.WindowAdapter
	{
	final CmDataElement mainWde;
	/**
	 * Package-visible so that SrSwingRenderer$3 can reach the renderer and mainWde through it.
	 */
	final SrSwingRenderer outer;

	SrSwingRenderer$2(SrSwingRenderer outer, CmDataElement mainWde)
	{
		this.outer = outer;
		this.mainWde = mainWde;
	}

	public void windowOpened(WindowEvent event)
	{
		// invoke later so that this gets called after other listeners
		SwingUtilities.invokeLater(new SrSwingRenderer$3(this));
	}
}
