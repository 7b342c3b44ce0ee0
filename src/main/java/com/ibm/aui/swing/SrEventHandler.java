/*
 * Abstract base class whose toString override returns null instead of text.
 */
package com.ibm.aui.swing;

public abstract class SrEventHandler
{
	public String toString()
	{
		return null;
	}

	private static String getCopyright()
	{
		return "(C)Copyright Example Corp. 2000, 2001";
	}
}
