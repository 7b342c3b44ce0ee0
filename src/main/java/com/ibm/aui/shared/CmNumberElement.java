/*
 * A numeric item whose MIN and MAX attributes are read as doubles, with a missing or unparsable
 * bound standing for no limit in that direction.
 */
package com.ibm.aui.shared;

/**
 * A number item (NUMBER). The VALUE is a plain decimal string with '.'.
 */
public class CmNumberElement extends CmEnumerationElement
{
    public CmNumberElement()
    {
        this(CmDataTags.TAG_NUMBER);
    }

    public CmNumberElement(int type)
    {
        super(type);
    }

    /** MIN, -Double.MAX_VALUE when unset. */
    public double getMin()
    {
        return parseDouble(getAttribute("MIN"), -Double.MAX_VALUE);
    }

    /** MAX, Double.MAX_VALUE when unset. */
    public double getMax()
    {
        return parseDouble(getAttribute("MAX"), Double.MAX_VALUE);
    }

    /** PRECISION: the number of decimal places, null for any. */
    public String getPrecision()
    {
        return getAttribute("PRECISION");
    }

    private static double parseDouble(String v, double dflt)
    {
        // A missing attribute and an unparsable one both give the default, so "abc" for MAX reads
        // as Double.MAX_VALUE.
        if (v == null)
            return dflt;
        try
        {
            // Surrounding blanks are trimmed first, so " 2.5 " gives 2.5; Double.parseDouble also
            // accepts "NaN" and "Infinity", which pass through unchanged.
            return Double.parseDouble(v.trim());
        }
        catch (NumberFormatException e)
        {
            return dflt;
        }
    }
}
