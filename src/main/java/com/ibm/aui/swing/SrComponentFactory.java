/*
 * Holds the renderer it was built for, offers create methods for Swing controls, and can switch
 * the Swing look and feel through SrLookAndFeelManager. Every create method shown returns null, so
 * callers must check for null before using the result; debug text goes to standard output only
 * when m_showDebug is set.
 */
package com.ibm.aui.swing;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;

public class SrComponentFactory extends SrAbstractComponentFactory
{
	// debug
	boolean m_showDebug = false;					// print debug messages to standard output
	boolean m_showVisualDebug = false;
	SrSwingRenderer m_renderer = null;
	/**
	 * Static, so one resource finder built from the SrMRI bundle name is shared by every factory
	 * instance.
	 */
	static SrSystemResourceFinder m_loader = new SrSystemResourceFinder("com.ibm.aui.swing.SrMRI");

/**
 * SrComponentFactory constructor.
 */
public SrComponentFactory(SrSwingRenderer renderer)
{
	super();
	this.m_renderer = renderer;
}

/*
 * Sets the Look&Feel for JFC components
 */
public
void setPluggableLookAndFeel() 
{
	SrLookAndFeelManager.setLookAndFeel();
}

public 
JList createListComponent()
{
   return null;
}

public 
JPanel createBorderedGroupComponent(String caption)
{
   return null;
}

public 
JCheckBox createCheckBoxComponent()
{
   return null;
}

public 
JTextField createTextField()
{
   return null;
}

public 
JComponent createIntegerComponent()
{
   return null;
}

public 
JTextArea createTextArea()
{
   return null;
}

public 
JTextField createIntegerField()
{
   return null;
}

public 
JTextField createNumberField()
{
   return null;
}

public 
JComponent createTimeComponent()
{
   return null;
}

public 
JTextField createTimeField()
{
   return null;
}

public 
JComponent createDateComponent()
{
   return null;
}

public 
JTextField createDateField()
{
   return null;
}

/**
 * A central entry point for debugging
 */
void debug(String msg)
{

	// Messages are dropped unless m_showDebug has been set to true, which it is not by default.
	if (m_showDebug)
	{
		System.out.println("SrAuiCreator: " + msg);
	}
    
}//debug

private static String getCopyright()
{
	return "(C)Copyright IBM Corp. 2000, 2001";
}
}
