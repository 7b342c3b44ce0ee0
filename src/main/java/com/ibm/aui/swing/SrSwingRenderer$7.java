/*
 * An SrJButton with the given text that returns false from isFocusTraversable, so focus traversal
 * skips it.
 */
package com.ibm.aui.swing;

class SrSwingRenderer$7 extends SrJButton
	{
	private final SrSwingRenderer outer;

	SrSwingRenderer$7(SrSwingRenderer outer, String text)
	{
		super(text);
		this.outer = outer;
	}

	public boolean isFocusTraversable()
	{
		return false;
	}
}
