/*
 * Element that holds a table's column definitions; it adds no behaviour beyond choosing its tag.
 */
package com.ibm.aui.shared;

/**
 * The column definitions of a table: one data item per column.
 */
public class CmRowStructureElement extends CmAliasableDataElement
{
    public CmRowStructureElement()
    {
        this(CmDataTags.TAG_ROW_STRUCTURE);
    }

    public CmRowStructureElement(int type)
    {
        super(type);
    }
}
