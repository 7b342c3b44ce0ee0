/*
 * One enumeration choice that offers a string value and stores its selection as an attribute.
 */
package com.ibm.aui.shared;

/**
 * One choice of an enumeration (VALID-VALUE).
 */
public class CmValidValueElement extends CmAliasableDataElement implements CmSelectable, CmValueContainer
{
    public CmValidValueElement()
    {
        this(CmDataTags.TAG_VALID_VALUE);
    }

    public CmValidValueElement(int type)
    {
        super(type);
    }

    /** VALUE, else the caption text, else NAME, else "": never null. */
    public String getValue()
    {
        // Only null triggers each fallback, so an empty VALUE attribute is returned as "" instead
        // of the caption; with no VALUE and caption "Red", the result is "Red".
        String v = getAttribute("VALUE");
        if (v == null)
            v = getCaptionText();
        if (v == null)
            v = getName();
        return v == null ? "" : v;
    }

    public void setValue(String value)
    {
        setAttribute("VALUE", value);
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
