/*
 * An event with final fields that names the element whose selection changed, and its binding. It
 * records no items, so a listener reads the new selection from the definition.
 */
package com.ibm.aui;

import java.util.EventObject;

/**
 * The selection in a list, choice, table, tree or tab set has changed.
 */
public class RendererSelectionEvent extends EventObject
{
    private final DataElement m_element;
    private final String m_binding;

    public RendererSelectionEvent(Renderer source, DataElement element, String binding)
    {
        super(source);
        m_element = element;
        m_binding = binding;
    }

    public Renderer getRenderer() { return (Renderer) getSource(); }

    public DataElement getElement() { return m_element; }

    public String getBinding() { return m_binding; }

    public String toString()
    {
        // Prints e.g. "colors binding=null"; a null element prints as null.
        return (m_element == null ? null : m_element.getName()) + " binding=" + m_binding;
    }
}
