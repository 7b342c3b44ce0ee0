/*
 * A list element for trees; it adds nothing beyond choosing its tag.
 */
package com.ibm.aui.shared;

/**
 * A tree; its children are the top-level nodes and leaves.
 */
public class CmTreeElement extends CmListElement
{
    public CmTreeElement()
    {
        this(CmDataTags.TAG_TREE);
    }

    public CmTreeElement(int type)
    {
        super(type);
    }
}
