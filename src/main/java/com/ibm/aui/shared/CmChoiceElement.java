/*
 * A CmListElement under the CHOICE tag; single or multiple selection follows the list's selection
 * policy.
 */
package com.ibm.aui.shared;

/**
 * Radio buttons or check boxes; the items are its logical children.
 */
public class CmChoiceElement extends CmListElement
{
    public CmChoiceElement()
    {
        this(CmDataTags.TAG_CHOICE);
    }

    public CmChoiceElement(int type)
    {
        super(type);
    }
}
