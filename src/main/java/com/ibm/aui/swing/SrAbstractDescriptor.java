/*
 * The common base of entry descriptors: an id, a display title and the handler tasks to run on
 * selection. Lists, combo boxes and trees show an entry through toString, which yields the title.
 */
package com.ibm.aui.swing;

/**
 * Base of the descriptors that stand for one entry of a list, tree, table or choice: an id (the
 * name), the text shown (the title) and the handler tasks run when the entry is selected.
 */
public class SrAbstractDescriptor
{
    private String m_name;
    private String m_title;
    /**
     * Stored as given by the constructor or setter, without copying, so later changes to the array
     * are seen here.
     */
    private SrHandlerTask[] m_handlerTasks;

    /**
     * Creates an empty descriptor; name, title and tasks stay null.
     */
    public SrAbstractDescriptor()
    {
    }

    /**
     * Creates a descriptor with an id and a title.
     */
    public SrAbstractDescriptor(String name, String title)
    {
        m_name = name;
        m_title = title;
    }

    /**
     * Creates a descriptor with an id, a title and handler tasks.
     */
    public SrAbstractDescriptor(String name, String title, SrHandlerTask[] handlerTasks)
    {
        m_name = name;
        m_title = title;
        m_handlerTasks = handlerTasks;
    }

    public String getName()
    {
        return m_name;
    }

    public void setName(String name)
    {
        m_name = name;
    }

    public String getTitle()
    {
        return m_title;
    }

    public void setTitle(String title)
    {
        m_title = title;
    }

    /**
     * Returns the handler tasks, or null when none were given.
     */
    public SrHandlerTask[] getHandlerTasks()
    {
        return m_handlerTasks;
    }

    public void setHandlerTasks(SrHandlerTask[] handlerTasks)
    {
        m_handlerTasks = handlerTasks;
    }

    /**
     * The title is what a list, combo box or tree shows for the entry.
     */
    public String toString()
    {
        // A null title gives "" so that a widget shows an empty entry instead of the text "null".
        return (m_title != null) ? m_title : "";
    }
}
