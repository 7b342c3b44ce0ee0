package com.ibm.aui.swing;

/**
 * A runnable that moves focus to the default button of its DefaultButtonWindowAdapter, and does
 * nothing when no default button is set.
 */
class SrSwingRenderer$9 implements Runnable
	{
	private final SrSwingRenderer.DefaultButtonWindowAdapter outer;

	SrSwingRenderer$9(SrSwingRenderer.DefaultButtonWindowAdapter outer)
	{
		this.outer = outer;
	}

	public void run()
	{
		// give the default button the focus
		if (outer.defaultButton != null)
			outer.defaultButton.requestFocus();
	}
}
