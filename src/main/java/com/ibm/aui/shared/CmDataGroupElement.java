/*
 * Represents the DATA-GROUP element, a group whose STYLE style property getStyle reads as a
 * number.
 */
package com.ibm.aui.shared;

/**
 * The root panel or window of a rendering (DATA-GROUP).
 */
public class CmDataGroupElement extends CmGroupElement
{
    public CmDataGroupElement()
    {
        this(CmDataTags.TAG_DATA_GROUP);
    }

    public CmDataGroupElement(int type)
    {
        super(type);
    }

    /**
     * The STYLE style property: unset or SINGLE 0, DUAL 1, SERIAL 2,
     * SELECTABLE 3, anything else -1.
     */
    public int getStyle()
    {
        String s = getStyleProperty("STYLE");
        if (s == null)
            return 0;
        // The value is trimmed and compared ignoring case, so " dual " gives 1, and an empty value
        // counts as SINGLE.
        s = s.trim();
        if (s.length() == 0 || s.equalsIgnoreCase("SINGLE"))
            return 0;
        if (s.equalsIgnoreCase("DUAL"))
            return 1;
        if (s.equalsIgnoreCase("SERIAL"))
            return 2;
        if (s.equalsIgnoreCase("SELECTABLE"))
            return 3;
        return -1;
    }
}
