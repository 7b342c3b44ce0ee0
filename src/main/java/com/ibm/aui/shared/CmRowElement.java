/*
 * A table row whose selection is stored in the SELECTED attribute; a row without that attribute
 * reads as not selected.
 */
package com.ibm.aui.shared;

/**
 * One row of a table; its children are the cells, in column order.
 */
public class CmRowElement extends CmAliasableDataElement implements CmSelectable
{
    public CmRowElement()
    {
        this(CmDataTags.TAG_ROW);
    }

    public CmRowElement(int type)
    {
        super(type);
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
