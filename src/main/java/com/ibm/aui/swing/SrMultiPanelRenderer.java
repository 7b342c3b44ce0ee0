package com.ibm.aui.swing;

import com.ibm.aui.Renderer;
import com.ibm.aui.RendererContainer;
import com.ibm.aui.RendererException;
import com.ibm.aui.shared.CmDataDefinition;

import java.util.Locale;

/**
 * Renderer for the Java Renderer.
 * 
 * The basic idea with this renderer is that only a portion of the interface
 * is displayed at once. The user must perform some action to see other
 * parts.
 */
public class SrMultiPanelRenderer extends SrSwingRenderer implements Renderer
{
	/**
	 * Public, static and not final: one loader shared by all instances, set when the class loads
	 * and open to replacement by other code.
	 */
	public static SrSystemResourceFinder m_loader = null;
	
 	/**
 	 * Runs once when the class loads, so the loader exists before any renderer is built.
 	 */
 	static
	{
		// Initialize the MessageResourceLoader instance to point to the MRI
		// properties file.
		m_loader = new SrSystemResourceFinder(
							"com.ibm.aui.swing.SrMRI");
	}

	/**
	 *  Constructor
	 * @throws RendererException model cannot be rendered by this renderer
	 */
 	public SrMultiPanelRenderer () throws RendererException
    {
    	super();
    }

	/**
	 *  Constructor
	 * @param lDataDefinition data definition we are rendering
	 * @param lRendererName name of renderer
	 * @param lLocale locale we are currently rendering at
	 * @param lContainer container rendering into
	 * @throws RendererException model cannot be rendered by this renderer
	 */
    public SrMultiPanelRenderer (CmDataDefinition lDataDefinition, 
									String lRendererName,
									Locale lLocale,
									RendererContainer lContainer)
										throws RendererException
    {
    	// Arguments go unchanged to SrSwingRenderer; this class adds only the shared loader.
    	super(lDataDefinition, lRendererName, lLocale, lContainer);
    }

	/**
	 * Return string containing a copyright statement
	 * 
	 * @return copyright statement string
	 */
	static private String getCopyright() 
	{
		return "(C)Copyright IBM Corp. 2000, 2001";
	}
}
