/*
 * Pairs one action type, fixed at construction, with a replaceable list of component names. A null
 * list is stored as an empty array, so callers can loop over the names without a null check.
 */
package com.ibm.aui.swing;

/**
 * A task run when an entry is selected: an action type and the names of the components it acts
 * on.
 */
public class SrHandlerTask
{
    private int m_type;
    private String[] m_components = new String[0];

    public SrHandlerTask(int type)
    {
        m_type = type;
    }

    /**
     * Returns the action type of the task.
     */
    public int getType()
    {
        return m_type;
    }

    /**
     * Returns the names of the components the task acts on; empty, never null, until set.
     */
    public String[] getComponents()
    {
        return m_components;
    }

    /**
     * Sets the names of the components the task acts on. Null is stored as an empty list.
     */
    public void setComponents(String[] components)
    {
        // The given array is kept as it is, not copied, so later changes the caller makes to it
        // show through getComponents.
        m_components = (components != null) ? components : new String[0];
    }
}
