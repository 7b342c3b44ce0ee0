/*
 * The base for renderers that lay out one component element and report its grid rows and where
 * each named part lies. The constructor records the element; a subclass fills in the data
 * definition and implements the queries.
 */
package com.ibm.aui.shared.vb;

import com.ibm.aui.DataDefinition;
import com.ibm.aui.shared.CmDataElement;

/**
 * Renders one component element of a definition so that the place of each of
 * its parts can be asked for.
 */
public abstract class ComponentRenderer
{
    /** The element that is rendered. */
    protected CmDataElement m_component;

    /** The definition of the rendering; set by the subclass. */
    protected DataDefinition m_dataDefinition;

    public ComponentRenderer(CmDataElement component)
    {
        m_component = component;
    }

    public CmDataElement getComponent()
    {
        return m_component;
    }

    /**
     * Returns null until the subclass has assigned m_dataDefinition.
     */
    public DataDefinition getDataDefinition()
    {
        return m_dataDefinition;
    }

    /** Releases the rendering. */
    public abstract void dispose();

    /** The grid dimensions of each row of the component area. */
    public abstract int[][] getGridDimensions();

    /** The grid dimensions of each row of the named container. */
    public abstract int[][] getGridDimensions(String container);

    /** Where the named component lies; null when there is none of that name. */
    public abstract ComponentData getComponentData(String componentName, boolean treatAsHeader);
}
