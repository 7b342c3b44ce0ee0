/*
 * Models a container whose layout direction comes from a style property and whose value, selection
 * and notify flags come from attributes read on each call.
 */
package com.ibm.aui.shared;

/**
 * A container (GROUP), or a page, tab or card of its parent.
 */
public class CmGroupElement extends CmAliasableDataElement implements CmValueContainer, CmSelectable
{
    public CmGroupElement()
    {
        // With no type given, the element is a GROUP.
        this(CmDataTags.TAG_GROUP);
    }

    public CmGroupElement(int type)
    {
        super(type);
    }

    /** The ORIENTATION style property: HORIZONTAL 1, anything else 0. */
    public int getOrientation()
    {
        String o = getStyleProperty("ORIENTATION");
        // Trimmed and compared ignoring case; an unset value, or any value other than HORIZONTAL
        // (such as VERTICAL), gives 0.
        return o != null && o.trim().equalsIgnoreCase("HORIZONTAL") ? 1 : 0;
    }

    public String getInitialBinding()
    {
        return getAttribute("INITIAL-BINDING");
    }

    public boolean isNotifyComplete()
    {
        // These boolean readers give false when the attribute is unset or is not TRUE, FALSE, YES,
        // NO, 1 or 0.
        return getBooleanAttribute("NOTIFY-COMPLETE", false);
    }

    public boolean isNotifySelection()
    {
        return getBooleanAttribute("NOTIFY-SELECTION", false);
    }

    public boolean isSelected()
    {
        return getBooleanAttribute("SELECTED", false);
    }

    public void setSelected(boolean selected)
    {
        setBooleanAttribute("SELECTED", selected);
    }

    public String getValue()
    {
        return getAttribute("VALUE");
    }

    public void setValue(String value)
    {
        setAttribute("VALUE", value);
    }
}
