/*
 * A runnable, queued by SrSwingRenderer$2, that gives focus to the first component in tab order
 * under mainWde, if there is one.
 */
package com.ibm.aui.swing;

import java.awt.Component;

class SrSwingRenderer$3 implements Runnable
	{
	private final SrSwingRenderer$2 outer;

	SrSwingRenderer$3(SrSwingRenderer$2 outer)
	{
		this.outer = outer;
	}

	public void run()
	{
		Component c = outer.outer.getFirstComponentInTabOrder(outer.mainWde);
		if (c != null) c.requestFocus();
	}
}
