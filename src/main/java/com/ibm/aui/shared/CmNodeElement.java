/*
 * A tree node whose open or closed state and selection are stored as attributes, so reading them
 * always goes back to the attribute text.
 */
package com.ibm.aui.shared;

/**
 * A tree node; its children are nodes and leaf items.
 */
public class CmNodeElement extends CmAliasableDataElement implements CmSelectable
{
    public static final int CLOSED = 0;
    public static final int OPENED = 1;

    public CmNodeElement()
    {
        this(CmDataTags.TAG_NODE);
    }

    public CmNodeElement(int type)
    {
        super(type);
    }

    /** STATE: OPENED 1, anything else (CLOSED by default) 0. */
    public int getState()
    {
        // The value is trimmed and compared ignoring case, so " opened " reads as OPENED, while
        // "OPEN" or a missing attribute reads as CLOSED.
        String s = getAttribute("STATE");
        return s != null && s.trim().equalsIgnoreCase("OPENED") ? OPENED : CLOSED;
    }

    public void setState(int state)
    {
        // Any int other than OPENED, for instance 5, is written as "CLOSED".
        setAttribute("STATE", state == OPENED ? "OPENED" : "CLOSED");
    }

    public boolean isSelected()
    {
        return getBooleanAttribute("SELECTED", false);
    }

    public void setSelected(boolean selected)
    {
        setBooleanAttribute("SELECTED", selected);
    }
}
