/*
 * A list element for tables that can find its column definitions among its children.
 */
package com.ibm.aui.shared;

/**
 * A table: a ROW-STRUCTURE with the columns, then the ROWs.
 */
public class CmTableElement extends CmListElement
{
    public CmTableElement()
    {
        this(CmDataTags.TAG_TABLE);
    }

    public CmTableElement(int type)
    {
        super(type);
    }

    /** The first ROW-STRUCTURE child, or null. */
    public CmRowStructureElement getRowStructure()
    {
        // Scans the children in order and stops at the first match, so any later ROW-STRUCTURE
        // child is ignored.
        CmElement[] children = getChildElements();
        for (int i = 0; i < children.length; i++)
        {
            if (children[i] instanceof CmRowStructureElement)
                return (CmRowStructureElement)children[i];
        }
        return null;
    }
}
