package com.ibm.aui.swing;

import com.ibm.aui.shared.CmDataGroupElement;

import java.awt.event.WindowEvent;

/**
 * When the window is closing, turns off focus-lost processing first and then calls the cancel
 * listeners with the root group element, its initial binding and null.
 */
class SrSwingRenderer$8 extends java.awt.event.WindowAdapter
	{
	private final SrSwingRenderer outer;

	SrSwingRenderer$8(SrSwingRenderer outer)
	{
		this.outer = outer;
	}

	public void windowClosing(WindowEvent event)
	{
		// stop focus-lost processing
		outer.setFocusLostProcessing(false);

		outer.callRendererCancelListeners((CmDataGroupElement) outer.getDataDefinition().getRootElement(), ((CmDataGroupElement) outer.getDataDefinition().getRootElement()).getInitialBinding(), null);
	}
}
