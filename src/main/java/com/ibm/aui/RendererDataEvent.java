/*
 * An event with final fields that pairs an element and its binding with a value held as a string.
 * The same class serves values completed by the user and requests passed to RendererDataListener.
 */
package com.ibm.aui;

import java.util.EventObject;

/**
 * A value of an element: completed by the user, or needed by the renderer.
 */
public class RendererDataEvent extends EventObject
{
    private final DataElement m_element;
    private final String m_binding;
    private final String m_value;

    public RendererDataEvent(Renderer source, DataElement element, String binding, String value)
    {
        super(source);
        m_element = element;
        m_binding = binding;
        m_value = value;
    }

    public Renderer getRenderer() { return (Renderer) getSource(); }

    public DataElement getElement() { return m_element; }

    public String getBinding() { return m_binding; }

    public String getValue() { return m_value; }

    public String toString()
    {
        // Prints e.g. "age=42 binding=null"; a null element prints as null.
        return (m_element == null ? null : m_element.getName()) + "=" + m_value + " binding=" + m_binding;
    }
}
