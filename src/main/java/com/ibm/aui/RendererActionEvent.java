/*
 * An event that a renderer builds for one action; all fields are final and set once in the
 * constructor. RendererExample switches on getAction and uses getElement and getItem to find a
 * wizard and its current page.
 */
package com.ibm.aui;

import java.util.EventObject;

/**
 * An action of the user interface: the element that sent it, its binding, the action's name and
 * the item it concerns (may be null).
 */
public class RendererActionEvent extends EventObject
{
    private final DataElement m_element;
    private final String m_binding;
    private final String m_action;
    private final DataElement m_item;

    public RendererActionEvent(Renderer source, DataElement element, String binding, String action, DataElement item)
    {
        super(source);
        m_element = element;
        m_binding = binding;
        m_action = action;
        m_item = item;
    }

    public Renderer getRenderer() { return (Renderer) getSource(); }

    public DataElement getElement() { return m_element; }

    public String getBinding() { return m_binding; }

    public String getAction() { return m_action; }

    public DataElement getItem() { return m_item; }

    public String toString()
    {
        // A null element prints as null and a null item is left out, e.g. "CANCEL dlg
        // binding=null".
        return m_action + " " + (m_element == null ? null : m_element.getName()) + " binding=" + m_binding
            + (m_item == null ? "" : " item=" + m_item.getName());
    }
}
