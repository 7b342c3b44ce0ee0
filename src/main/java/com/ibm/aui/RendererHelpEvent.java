/*
 * Carries the data group, the element and a numeric id of a help request, plus a consumed flag
 * that every listener given the same event object can read and set.
 */
package com.ibm.aui;

import java.util.EventObject;

/**
 * Help is asked for an element of a data group; the listener that shows it consumes the event,
 * and later listeners and the renderer's own help viewer are then not asked.
 */
public class RendererHelpEvent extends EventObject
{
    private final DataElement m_dataGroup;
    private final DataElement m_element;
    private final int m_id;
    /**
     * Starts false for every event; consume only ever sets it, and nothing here clears it.
     */
    private boolean m_consumed = false;

    public RendererHelpEvent(Renderer source, DataElement dataGroup, DataElement element, int id)
    {
        super(source);
        m_dataGroup = dataGroup;
        m_element = element;
        m_id = id;
    }

    public Renderer getRenderer() { return (Renderer) getSource(); }

    public DataElement getDataGroup() { return m_dataGroup; }

    public DataElement getElement() { return m_element; }

    public int getID() { return m_id; }

    public void consume() { m_consumed = true; }

    public boolean isConsumed() { return m_consumed; }

    public String toString()
    {
        return "help " + (m_element == null ? null : m_element.getName());
    }
}
