/*
 * A list element that holds actions and sub-groups and supplies its own default selection policy.
 */
package com.ibm.aui.shared;

/**
 * A menu, menu bar, tool bar or context menu (ACTION-GROUP). Its logical
 * children are its actions and sub-groups.
 */
public class CmActionGroupElement extends CmListElement
{
    public CmActionGroupElement()
    {
        this(CmDataTags.TAG_ACTION_GROUP);
    }

    public CmActionGroupElement(int type)
    {
        super(type);
    }

    /**
     * CmDataDefinition.isSingleSelection returns false for action groups before it reads any
     * policy.
     */
    int getDefaultSelectionPolicy()
    {
        return 3;
    }
}
