/*
 * A text item: the minimum and maximum lengths come from attributes, while the optimum length and
 * size come from style properties.
 */
package com.ibm.aui.shared;

/**
 * A text item (STRING).
 */
public class CmStringElement extends CmEnumerationElement
{
    public CmStringElement()
    {
        this(CmDataTags.TAG_STRING);
    }

    public CmStringElement(int type)
    {
        super(type);
    }

    /** MIN-LENGTH, -1 when unset. */
    public int getMinLength()
    {
        // Read through the attribute helper, unlike the optimum values below, which come from
        // style properties parsed with parseInt.
        return getIntAttribute("MIN-LENGTH", -1);
    }

    /** MAX-LENGTH, -1 (no limit) when unset. */
    public int getMaxLength()
    {
        return getIntAttribute("MAX-LENGTH", -1);
    }

    /** The OPTIMUM-LENGTH style property (columns), -1 when unset. */
    public int getOptimumLength()
    {
        // A style property that is missing or cannot be parsed as an int gives -1.
        return parseInt(getStyleProperty("OPTIMUM-LENGTH"), -1);
    }

    /** The OPTIMUM-SIZE style property (rows), -1 when unset. */
    public int getOptimumSize()
    {
        return parseInt(getStyleProperty("OPTIMUM-SIZE"), -1);
    }
}
