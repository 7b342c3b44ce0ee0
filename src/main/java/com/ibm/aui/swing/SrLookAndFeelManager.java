/*
 * Replaces the JVM-wide Swing look and feel, but only while Metal is current, choosing one from
 * the os.name system property. Windows gets the Windows look and feel; AIX, Linux and Solaris get
 * Motif; any other name keeps Metal. The choice is logged before it is installed.
 */
package com.ibm.aui.swing;

import com.ibm.ui.util.UtTrace;
import com.sun.java.swing.plaf.motif.MotifLookAndFeel;
import com.sun.java.swing.plaf.windows.WindowsLookAndFeel;

import javax.swing.LookAndFeel;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.plaf.metal.MetalLookAndFeel;

/**
 * Set the look and feel for all components in the calling JVM. Accepts no parameters.
 */
class SrLookAndFeelManager 
{
    private static boolean m_messageIssued = false;
    
    public static void setLookAndFeel()
    {
	    // Only acts while Metal is current, so a look and feel already set to something else is
	    // left alone, and once Windows or Motif is installed, later calls do nothing.
	    if( UIManager.getLookAndFeel() instanceof MetalLookAndFeel)
	    {
		    // set theme rendering for operating system platform
		    LookAndFeel newLaF = null;
	        // Upper-casing makes the matching case-insensitive, e.g. "Linux" becomes "LINUX" and
	        // matches below.
	        String osName = System.getProperty("os.name").toUpperCase();
		    if (osName.indexOf("WINDOWS") != -1)
		    {
		        newLaF = new WindowsLookAndFeel();
		    }
		    else
		    {
		        if (osName.indexOf("AIX") != -1)
		        {
		            newLaF = new MotifLookAndFeel();
		        }
		        else
		        {
		             if (osName.indexOf("LINUX") != -1)
		             {
		                 newLaF = new MotifLookAndFeel();
		             }
		             else
		             {
		                 if (osName.indexOf("SOLARIS") != -1)
		                 {
		                     newLaF = new MotifLookAndFeel();
		                 }
		                 else
		                 {
		                     // Any unmatched name, e.g. "Mac OS X", gets a new Metal instance.
		                     newLaF = new MetalLookAndFeel();
		                 }
		             }
		        }
		    }
		    // set L&F as requested
            Object[] parms = new Object[1];
	        parms[0] = newLaF;
	        
	        UtTrace.logInformation(SrSystemResourceFinder.format("settingLookAndFeel", parms));
	        try
	        {
		        UIManager.setLookAndFeel(newLaF);
	        }
	        catch (UnsupportedLookAndFeelException e)
	        {
	            // The failure is logged rather than rethrown, so the previous look and feel stays
	            // active and the caller sees no error.
	            UtTrace.logError(SrSystemResourceFinder.format("lookAndFeelError", parms));
	        }
		}
    }
	static private String getCopyright()
	{
		return "(C)Copyright IBM Corp. 2000, 2001";
	}
}
