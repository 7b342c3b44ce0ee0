/*
 * A radio button with the given text and initial selection that returns false from
 * isFocusTraversable, so focus traversal skips it.
 */
package com.ibm.aui.swing;

import javax.swing.JRadioButton;

class SrSwingRenderer$4 extends JRadioButton
	{
	private final SrSwingRenderer outer;

	SrSwingRenderer$4(SrSwingRenderer outer, String text, boolean selected)
	{
		super(text, selected);
		this.outer = outer;
	}

	public boolean isFocusTraversable()
	{
		return false;
	}
}
