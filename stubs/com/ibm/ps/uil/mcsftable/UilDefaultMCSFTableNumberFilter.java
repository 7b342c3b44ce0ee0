/*
 * Stand-in for the outside table library com.ibm.ps.uil.mcsftable, which can't be had here: the
 * filter of a number column. A cell reads as a number in the locale's format or as a plain
 * '.'-decimal number.
 */
package com.ibm.ps.uil.mcsftable;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.text.ParsePosition;

public class UilDefaultMCSFTableNumberFilter extends UilAbstractMCSFTableFilter
{
    public UilDefaultMCSFTableNumberFilter()
    {
    }

    Comparable parse(String text)
    {
        if (text.startsWith("+"))
            text = text.substring(1);
        if (text.length() == 0)
            return null;
        try
        {
            return new BigDecimal(text);
        }
        catch (NumberFormatException e)
        {
        }
        ParsePosition pos = new ParsePosition(0);
        Number n = NumberFormat.getInstance().parse(text, pos);
        if (n == null || pos.getIndex() != text.length())
            return null;
        try
        {
            return new BigDecimal(n.toString());
        }
        catch (NumberFormatException e)
        {
            // Infinity or NaN
            return null;
        }
    }
}
