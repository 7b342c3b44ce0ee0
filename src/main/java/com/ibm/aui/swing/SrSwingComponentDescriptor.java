package com.ibm.aui.swing;

import com.ibm.aui.DataElement;

import javax.swing.JComponent;

/**
 * Pairs a component descriptor with the Swing component built for it, so both can be passed as one
 * DataElement.
 */
public class SrSwingComponentDescriptor implements DataElement
{

    /** Constructor.
     * make new descriptor with given component.
     * @param cd SrComponentDescriptor
     * @param component JComponent
     */
    public SrSwingComponentDescriptor (SrComponentDescriptor cd, 
                                       JComponent component)
    {
        m_componentDescriptor = cd;
        m_swingComponent      = component;
        // The name is copied once here, so later changes to cd.m_name are not seen by this object.
        m_name                = cd.m_name; // Assumes that this has a value.
    }

    /**
     * Returns the component
     * @return Swing JComponent
     */
    public JComponent getComponent()
    {
        return m_swingComponent;
    }

    /**
     * Returns the component descriptor
     * @return SrComponentDescriptor
     */
    public SrComponentDescriptor getComponentDescriptor()
    {
        return m_componentDescriptor;
    }

    /**
     * Name of this DataElement; not provided.
     * @return always null
     */
    public String getName()
    {
        return null;
    }

    /**
     * Tag name of this element; not provided.
     * @return always null
     */
    public String getTagName()
    {
        return null;
    }

    private SrComponentDescriptor m_componentDescriptor;
    private JComponent m_swingComponent;
    private String m_name;
}
