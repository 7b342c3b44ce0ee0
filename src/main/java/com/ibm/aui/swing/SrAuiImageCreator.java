package com.ibm.aui.swing;

import com.ibm.aui.RendererException;
import com.ibm.aui.shared.CmDataElement;
import com.ibm.aui.shared.CmElement;
import com.ibm.aui.shared.CmImageElement;
import com.ibm.ui.util.UtTrace;

import java.util.MissingResourceException;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;

/**
 * SrAuiImageCreator - this class has the methods needed to create the Image objects that we support
 *
 */
public class SrAuiImageCreator
    extends SrAuiCreator
{
    //
    // constructor
    //
    public SrAuiImageCreator(SrSwingRenderer renderer)
    {
        super(renderer);
    }


    public JComponent create(com.ibm.aui.shared.CmDataElement cmImageElement,
                             SrComponentDescriptor componentDescriptor,
                             SrGroupLayoutManager layoutManager)
        throws RendererException
    {
        componentDescriptor.m_componentType = SrComponentDescriptor.CONTROL_IMAGE;

        {
            // Handling of image contained in a content-group (maker pair for table-cell)
            int controlType = getPresentationElementType(cmImageElement);
            // -1 means no presentation element type applies, so the default component type stays.
            // Any other value replaces it.
            if (controlType != -1)
                componentDescriptor.m_componentType = controlType;
        }

        ImageIcon imageIcon = null;

        //
        //  Note, implementers may choose to worry about those cases in which the image cannot be found,
        // but it may be problematical in that we would have to throw another exception type, and that
        // may cause problems for a user.   Readers may choose to send us feedback on this issue.
        //
        try {
            // The element must be a CmImageElement for this cast. A missing resource is logged and
            // replaced by the broken image, so a label is always produced.
            imageIcon = SrSystemResourceFinder.getImageResource(((CmImageElement) cmImageElement).getSrc());
        } catch (MissingResourceException mrs) {
            UtTrace.logError(mrs.getMessage());
            imageIcon = new ImageIcon(AuimlConstants.BROKEN_IMAGE);
        }

        JLabel label = new JLabel(imageIcon);
        label.setToolTipText( cmImageElement.getHintText() );
        label.setName(cmImageElement.getName());

        // if there is an action group, stick a mouse listener on the Image to present a HotSpot menu.
        if (((CmImageElement) cmImageElement).getActionGroup() != null)
            label.addMouseListener(new SrContextMenu(m_renderer, ((CmImageElement) cmImageElement).getActionGroup()));

        componentDescriptor.m_layout = SrComponentDescriptor.LAYOUT_CAPTION34_CONTROL12;

        // Having layoutmanager decide placement in layout.  May cause the dreaded code
        // fork

        processCaptionPosition(cmImageElement, componentDescriptor);


        componentDescriptor.m_component = label;
        label.addKeyListener(m_renderer.m_contextHelpHandler);
        processPresentation(label, cmImageElement);
        // With a LOCATION property the label is given its preferred size as its actual size. This
        // runs after processPresentation, so the size reflects what that call applied.
        if ( cmImageElement.getStyleProperty("LOCATION") != null )
            label.setSize( label.getPreferredSize() );
        // Unlike a group, an image passes a generated caption label to the layout manager instead
        // of null.
        layoutManager.addComponent(
            componentDescriptor,
            cmImageElement,
            createLabel(cmImageElement),
            componentDescriptor.m_layout,
            SrGridBagConstraints.NONE);

        return label;
    }
}
