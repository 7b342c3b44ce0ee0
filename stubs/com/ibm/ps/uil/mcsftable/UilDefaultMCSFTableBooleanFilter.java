/*
 * Stand-in for the outside table library com.ibm.ps.uil.mcsftable, which can't be had here: the
 * filter of a true/false column. A cell reads as true or false by its text, in any case.
 */
package com.ibm.ps.uil.mcsftable;

public class UilDefaultMCSFTableBooleanFilter extends UilAbstractMCSFTableFilter
{
    private static final String[] CHOICES = { "true", "false" };

    public UilDefaultMCSFTableBooleanFilter()
    {
    }

    Comparable parse(String text)
    {
        if (text.equalsIgnoreCase("true"))
            return Boolean.TRUE;
        if (text.equalsIgnoreCase("false"))
            return Boolean.FALSE;
        return null;
    }

    String[] getOperators()
    {
        return EQUALITY_OPERATORS;
    }

    String[] getValueChoices()
    {
        return CHOICES;
    }
}
