/*
 * A WHEN-SELECTED dependency whose only state is the CONDITION attribute, read as a boolean.
 */
package com.ibm.aui.shared;

import com.ibm.aui.WhenElement;

/**
 * A dependency (WHEN-SELECTED): its item events apply when the selection
 * state of its owner equals the CONDITION (TRUE by default).
 */
public class CmWhenElement extends CmDataElement implements WhenElement
{
    public CmWhenElement()
    {
        this(CmDataTags.TAG_WHEN_SELECTED);
    }

    public CmWhenElement(int type)
    {
        super(type);
    }

    public boolean getCondition()
    {
        // An element without CONDITION behaves as if it were TRUE.
        return getBooleanAttribute("CONDITION", true);
    }

    public void setCondition(boolean condition)
    {
        setBooleanAttribute("CONDITION", condition);
    }
}
