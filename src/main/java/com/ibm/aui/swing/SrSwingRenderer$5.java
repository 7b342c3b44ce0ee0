/*
 * A check box with the given text and initial selection that returns false from
 * isFocusTraversable, so focus traversal skips it.
 */
package com.ibm.aui.swing;

import javax.swing.JCheckBox;

class SrSwingRenderer$5 extends JCheckBox
	{
	private final SrSwingRenderer outer;

	SrSwingRenderer$5(SrSwingRenderer outer, String text, boolean selected)
	{
		super(text, selected);
		this.outer = outer;
	}

	public boolean isFocusTraversable()
	{
		return false;
	}
}
