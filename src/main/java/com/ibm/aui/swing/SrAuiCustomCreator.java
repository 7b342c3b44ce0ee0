package com.ibm.aui.swing;

import com.ibm.aui.ElementRenderer;
import com.ibm.aui.RendererException;
import com.ibm.aui.shared.CmDataElement;
import com.ibm.ui.util.UtTrace;
import com.ibm.ui.util.custom.UtCustomLoader;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;

/**
 * A creator object for tag EL types.
 */
public class SrAuiCustomCreator extends SrAuiCreator
{
    /**
	 * Constructor for SrAuiCustomCreator.
	 *
	 * @param renderer The Renderer instance that created the component
	 */
    public SrAuiCustomCreator(SrSwingRenderer renderer)
    {
        // The cached renderer in descriptor.m_customRenderer starts empty here; create() fills it
        // on first use.
        super(renderer);
    }

    /**
     * Create an empty label, used when we can't find a renderer
     */
    private JLabel createEmptyLabel(CmDataElement element)
    {
     	JLabel label = new JLabel("");

		// The placeholder has empty text and shows only the broken-image icon.
		label.setIcon(new ImageIcon(AuimlConstants.BROKEN_IMAGE));
        return label;
    }

    /**
     * Create requested AUIML element EL type.
     *
     * @param  element AUIML ELement to render.
     * @param  descriptor Reference to object placed in CmDataElement's userObject
     * @param manager Add component using this layout manager
     * @return JComponent The newly created component
     * @throws RendererException if anything goes wrong
     */
    public JComponent create(CmDataElement element, SrComponentDescriptor descriptor, SrGroupLayoutManager manager)  throws RendererException
    {
    	// rc stays null until a renderer produces a component; every path below swaps a null for
    	// the placeholder label, so the calls after the null check never see null.
    	JComponent rc = null;

 		// A renderer saved on the descriptor by an earlier create() skips both lookups below.
 		ElementRenderer er = descriptor.m_customRenderer;

		// First try to get the element renderer from the properties file
		if(er == null)
		{
			// We will associate an AUI element with renderer in the properties file with the following
			// enty: <ELEMENT_NAME>.ELEMENTRENDERER = com.mycompany.MyElementRenderer

			if(m_renderer.m_sdd.getRendererProperties() != null)
				er = (ElementRenderer)m_renderer.m_sdd.getRendererProperties().get(element.getName() + ".ELEMENTRENDERER");

			if(er != null)
				UtTrace.logInformation("Found element renderer for " + element.getName() + ".ELEMENTRENDERER from the properties file.");
		}

		// If we failed to find a renderer, look in the registry
		if(er == null)
		{
			try
			{
				// The registry is keyed by element name and "swing". Any exception is logged and
				// treated as not found, so rendering goes on with the placeholder.
				er = UtCustomLoader.loadElementRenderer(element.getName(),"swing");
				if(er != null)
					UtTrace.logInformation("Found element renderer for " + element.getName() + " from registery.");
			}
			catch(Exception e)
			{
				UtTrace.logError(e);
			}
		}

		// If we still failed to find a renderer, log a warning and create an empty label
		if(er == null)
		{
			UtTrace.logWarning("Couldn't find element renderer in registry or as a property for " + element.getName() + ".ELEMENTRENDERER");
			rc = createEmptyLabel(element);
		}
		
		// Save the renderer
		descriptor.m_customRenderer = er;

		// Ask the reodner to use renderer to render the extended element
		if(er != null)
		{
			// A null result from the renderer falls through to the placeholder below.
			rc = (JComponent)er.render(element.getName(), m_renderer);
		}

		// Unforunately, we can't back up - if we get in here and we have an error, we create an empty label
		// which won't be the size of the real componet so layout may look wierd
		if(rc == null)
			rc = createEmptyLabel(element);

		// Init the descriptor
		descriptor.m_componentType = SrComponentDescriptor.CONTROL_CUSTOM;
    	// manager.addComponent receives only the descriptor and element, not rc, so the descriptor
    	// must point at rc before that call.
    	descriptor.m_component = rc;

		// Set component name to its group element name
        rc.setName(element.getName());
        descriptor.m_layout = SrComponentDescriptor.LAYOUT_CAPTION1_CONTROL2;

        // Add the context help key listener
		rc.addKeyListener(m_renderer.m_contextHelpHandler);

		// Punt and hardcode the size if LOCATION is specified

		if(element.getStyleProperty("LOCATION") != null)
		{
			// Only elements with a LOCATION style get this fixed 90 by 40 size.
			rc.setSize(90,40);
		}

		// Set minumum sizes to prevent decompression
		rc.setMinimumSize(rc.getPreferredSize());

		// Apply presentation info
        processPresentation(rc, element);

		// Add it to the layout
        manager.addComponent(descriptor, element, createLabel(element), descriptor.m_layout, SrGridBagConstraints.BOTH);

		return rc;
    }

    private static String getCopyright()
    {
        return "(C)Copyright Example Corp. 2000, 2001";
    }
}
