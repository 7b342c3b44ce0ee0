/*
 * Creates renderers from three inputs: a reader holding the data definition, a resource name with
 * a data group, or an existing DataDefinition. Each path sets the default locale when one is
 * given, builds or unwraps a CmDataDefinition, and passes it to createStyledRenderer, which picks
 * the renderer class from the root group's style. A CmException from building the definition is
 * rethrown as a RendererException with a localized message. The create methods shown never read
 * the stored user context.
 */
package com.ibm.aui.swing;

import com.ibm.aui.DataDefinition;
import com.ibm.aui.Renderer;
import com.ibm.aui.RendererContainer;
import com.ibm.aui.RendererException;
import com.ibm.aui.RendererFactory;
import com.ibm.aui.UserContext;
import com.ibm.aui.shared.CmDataDefinition;
import com.ibm.aui.shared.CmDataGroupElement;
import com.ibm.aui.shared.CmException;

import java.io.Reader;
import java.util.Locale;
import java.util.Properties;

/**
 * Factory class for creating Swing specific renderers
 */
public class SrSwingRendererFactory implements RendererFactory{
    
	private UserContext m_userContext;
	/**
	 * Built once when the class loads and shared by every factory; the methods here call the
	 * static SrSystemResourceFinder.format instead of this field.
	 */
	public static SrSystemResourceFinder m_loader = new SrSystemResourceFinder("com.ibm.aui.swing.SrMRI");
    
	/**
     * set the user context 
     */
    public void setUserContext(UserContext userContext) {
        m_userContext = userContext;
    }
    
    /**
     * get the user context 
     */
    public UserContext getUserContext() {
        return m_userContext;
    }

/**
* Create a renderer container
*/
public RendererContainer createRendererContainer() 
{
	// No container is made here, so callers get null; destroyRendererContainer does nothing.
	return null;
}
/**
* Destroy  a renderer container
*/
public void destroyRendererContainer(RendererContainer container) {}

/**
 * Create a renderer from a data definition reader
 */
public Renderer createRenderer(Reader dataDefinitionReader, Reader nationalizationStrings, String resourceName, Locale clientLocale, RendererContainer container, Properties dataOptions) throws RendererException {
	// Locale.setDefault changes the default locale for the whole JVM, not only this renderer; a
	// null locale leaves it as it is.
	if (clientLocale != null) Locale.setDefault(clientLocale);
	try 
	{
		CmDataDefinition dataDefinition = new CmDataDefinition(dataDefinitionReader, resourceName, dataOptions);
		// The data group comes from the parsed definition, not from the caller.
		return createStyledRenderer(dataDefinition, resourceName, dataDefinition.getDataGroup(), clientLocale, container);
	} catch (CmException ex) {
		throw new RendererException(ex, SrSystemResourceFinder.format("dataDefinitionCreationFailed"));
	}
}

/**
 * Create a renderer from a resource name and data group
 */
public Renderer createRenderer(String resourceName, String dataGroup, Locale clientLocale, RendererContainer container, java.util.Properties dataOptions) throws RendererException {
	// Strips the five-character "file:" prefix, so "file:/forms/a.xml" becomes "/forms/a.xml"; a
	// null resourceName throws NullPointerException here.
	if (resourceName.startsWith("file:"))
		resourceName = resourceName.substring(5);
    if (clientLocale != null) Locale.setDefault(clientLocale);

    // The @HelpRoot option is filled in with the stripped resource name only when options were
    // passed and it is not already set; this changes the caller's Properties object.
    CmDataDefinition dataDefinition = null;
    
    // set the @HelpRoot to the resource name
    if (dataOptions != null && dataOptions.getProperty("@HelpRoot") == null)
		dataOptions.put("@HelpRoot", resourceName);
    try
    {		
    	dataDefinition = new CmDataDefinition(resourceName, dataGroup, dataOptions);
    } catch (CmException ex) {
    	throw new RendererException(ex, SrSystemResourceFinder.format("dataDefinitionCreationFailed"));
    }
    
	return createStyledRenderer(dataDefinition, resourceName, dataGroup, clientLocale, container);
}

/**
 * Create the renderer that matches the style of the root element
 */
private Renderer createStyledRenderer(CmDataDefinition dataDefinition, String resourceName, String dataGroup, Locale clientLocale, RendererContainer container) throws RendererException 
{
	// get the style of the renderer
	CmDataGroupElement dataGroupElement = (CmDataGroupElement) (dataDefinition.getRootElement());

    // The root element must be a CmDataGroupElement or the cast fails. Styles 0 and 1 both give an
    // SrSwingRenderer, 2 gives a wizard and 3 gives a property sheet; any other value, such as 5,
    // throws a RendererException whose "unknownStyle" message carries the number.
    if (dataGroupElement.getStyle() == 0)
    	return new SrSwingRenderer(dataDefinition, resourceName, dataGroup, clientLocale, container);
    else if (dataGroupElement.getStyle() == 1)
    	return new SrSwingRenderer(dataDefinition, resourceName, dataGroup, clientLocale, container);
    else if (dataGroupElement.getStyle() == 2)
    	return new SrWizardRenderer(dataDefinition, resourceName, dataGroup, clientLocale, container);
    else if (dataGroupElement.getStyle() == 3)
	    return new SrPropertySheetRenderer(dataDefinition, resourceName, dataGroup, clientLocale, container);
	else
    	throw new RendererException(SrSystemResourceFinder.format("unknownStyle", new Object[] {new Integer(dataGroupElement.getStyle())}));
}

/**
 * Create a renderer from an existing data definition
 */
public Renderer createRenderer(DataDefinition dataDefinitionIn, Locale clientLocale, RendererContainer container, java.util.Properties dataOptions) throws RendererException {
	if (clientLocale != null) Locale.setDefault(clientLocale);

    // convert to what we need
    CmDataDefinition dataDefinition = null;
    // An SrSwingDataDefinition is unwrapped; any other type is cast, and a failed cast is rethrown
    // as a RendererException with the exception's message.
    if (dataDefinitionIn instanceof SrSwingDataDefinition)
    	dataDefinition = ((SrSwingDataDefinition) dataDefinitionIn).getDataDefinition();
    else
	    try {
	    	dataDefinition = (CmDataDefinition) dataDefinitionIn;
	    } catch (java.lang.Exception e) {
			throw new RendererException(e.getMessage());
	    }
	    
    // set the @HelpRoot to the resource name
    if (dataOptions != null && dataOptions.getProperty("@HelpRoot") == null)
		dataOptions.put("@HelpRoot", dataDefinition.getResourceName());

	// The resource name and data group are both taken from the definition.
	return createStyledRenderer(dataDefinition, dataDefinition.getResourceName(), dataDefinition.getDataGroup(), clientLocale, container);
}

private static String getCopyright() {
    return "(C)Copyright Sample Company 2000, 2001";
}
}
