/*
 * Stand-in for the outside table library com.ibm.ps.uil.mcsftable, which can't be had here: the
 * filter of a date or a time column. A cell reads in any of the locale's date or time formats
 * (short, medium, long, full) or as yyyy-MM-dd / HH:mm:ss; a time is compared as a time of day.
 */
package com.ibm.ps.uil.mcsftable;

import java.text.DateFormat;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class UilDefaultMCSFTableDateFilter extends UilAbstractMCSFTableFilter
{
    private static final int[] STYLES = { DateFormat.SHORT, DateFormat.MEDIUM, DateFormat.LONG, DateFormat.FULL };

    private final List m_formats = new ArrayList();

    public UilDefaultMCSFTableDateFilter()
    {
        for (int i = 0; i < STYLES.length; i++)
            m_formats.add(DateFormat.getDateInstance(STYLES[i]));
        for (int i = 0; i < STYLES.length; i++)
            m_formats.add(DateFormat.getTimeInstance(STYLES[i]));
        for (int i = 0; i < STYLES.length; i++)
            m_formats.add(DateFormat.getDateTimeInstance(STYLES[i], STYLES[i]));
        m_formats.add(new SimpleDateFormat("yyyy-MM-dd"));
        m_formats.add(new SimpleDateFormat("HH:mm:ss"));
        m_formats.add(new SimpleDateFormat("HH:mm"));
        for (int i = 0; i < m_formats.size(); i++)
            ((DateFormat) m_formats.get(i)).setLenient(false);
    }

    Comparable read(Object cell)
    {
        if (cell instanceof Date)
            return (Date) cell;
        if (cell instanceof Calendar)
            return ((Calendar) cell).getTime();
        return super.read(cell);
    }

    /** The first format that reads the whole text gives the date (a time lies on 1 Jan 1970). */
    Comparable parse(String text)
    {
        for (int i = 0; i < m_formats.size(); i++)
        {
            ParsePosition pos = new ParsePosition(0);
            Date d = ((DateFormat) m_formats.get(i)).parse(text, pos);
            if (d != null && pos.getIndex() == text.length())
                return d;
        }
        return null;
    }
}
