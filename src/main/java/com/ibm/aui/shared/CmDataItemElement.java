/*
 * Gives a data item its VALUE string and its boolean flags; each flag is read from an attribute
 * through CmDataTags.isAttributeTrue and is false when unset or unreadable.
 */
package com.ibm.aui.shared;

/**
 * A single value: BOOLEAN, and the base of the other data items.
 */
public class CmDataItemElement extends CmAliasableDataElement implements CmValueContainer, CmSelectable
{
    public CmDataItemElement()
    {
        // With no type given, the item is a BOOLEAN.
        this(CmDataTags.TAG_BOOLEAN);
    }

    public CmDataItemElement(int type)
    {
        super(type);
    }

    public String getValue()
    {
        return getAttribute("VALUE");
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
        // Always writes TRUE or FALSE, so after a call the attribute is set and never removed.
        setBooleanAttribute("SELECTED", selected);
    }

    public boolean isMandatory()
    {
        return getBooleanAttribute("MANDATORY", false);
    }

    public boolean isReadOnly()
    {
        return getBooleanAttribute("READ-ONLY", false);
    }

    /** True when READ-ONLY is given on this element. */
    public boolean isReadOnlySet()
    {
        // Tells an explicit READ-ONLY="FALSE" apart from a missing attribute, which isReadOnly
        // cannot do because both give false.
        return isAttributeSet("READ-ONLY");
    }

    public boolean isNotifyComplete()
    {
        return getBooleanAttribute("NOTIFY-COMPLETE", false);
    }
}
