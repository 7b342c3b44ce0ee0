/*
 * Stand-in for the outside spinner library com.ibm.spinner, which can't be had here: the common
 * part of the date and the time spinner. It holds a Calendar, shows it in a locale format, and
 * keeps it within an optional minimum and maximum. Only the calendar fields the spinner shows
 * (the date, or the time of day) are stepped, compared with the bounds and taken from typing.
 */
package com.ibm.spinner;

import java.text.DateFormat;
import java.text.ParsePosition;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public abstract class CalendarSpinner extends Spinner
{
    private final DateFormat m_format;
    /** The calendar fields shown, most significant first. */
    private final int[]      m_fields;

    private Calendar m_calendar = new GregorianCalendar();
    private Calendar m_minimum  = null;
    private Calendar m_maximum  = null;

    protected CalendarSpinner(DateFormat format, int[] fields)
    {
        super();
        m_format = format;
        m_format.setLenient(false);
        m_fields = fields;
        // Room for the widest value of the format.
        Calendar wide = new GregorianCalendar(2000, Calendar.SEPTEMBER, 28, 23, 58, 58);
        m_textField.setColumns(m_format.format(wide.getTime()).length() + 1);
        updateText();
    }

    /**
     * A copy of the value: the typed text when it reads in the spinner's format and lies within
     * the bounds (so typing counts before the field is left), else the last value taken.
     */
    public Calendar getCalendar()
    {
        Calendar typed = parse(m_textField.getText());
        return (Calendar) (typed != null ? typed : m_calendar).clone();
    }

    /** Sets the value (brought within the bounds) and shows it. A null value is ignored. */
    public void setCalendar(Calendar calendar)
    {
        if (calendar == null)
            return;
        m_calendar = clamp((Calendar) calendar.clone());
        updateText();
    }

    /** Sets the earliest value (only the shown fields count); null removes the bound. */
    public void setMinimum(Calendar minimum)
    {
        m_minimum = minimum == null ? null : (Calendar) minimum.clone();
        m_calendar = clamp(m_calendar);
        updateText();
    }

    /** Sets the latest value (only the shown fields count); null removes the bound. */
    public void setMaximum(Calendar maximum)
    {
        m_maximum = maximum == null ? null : (Calendar) maximum.clone();
        m_calendar = clamp(m_calendar);
        updateText();
    }

    /** The calendar field an arrow steps. */
    protected abstract int getStepField();

    protected DateFormat getFormat()
    {
        return m_format;
    }

    protected Calendar getCurrent()
    {
        return m_calendar;
    }

    protected boolean step(boolean up)
    {
        Calendar moved = (Calendar) m_calendar.clone();
        moved.add(getStepField(), up ? 1 : -1);
        Calendar next = withShownFields(m_calendar, moved);

        if (m_maximum != null && compare(next, m_maximum) > 0)
            next = isWrap() && m_minimum != null ? withShownFields(m_calendar, m_minimum)
                                                 : withShownFields(m_calendar, m_maximum);
        else if (m_minimum != null && compare(next, m_minimum) < 0)
            next = isWrap() && m_maximum != null ? withShownFields(m_calendar, m_maximum)
                                                 : withShownFields(m_calendar, m_minimum);

        if (compare(next, m_calendar) == 0)
            return false;
        m_calendar = next;
        return true;
    }

    protected void updateText()
    {
        showText(m_format.format(m_calendar.getTime()));
    }

    protected void commitText()
    {
        Calendar typed = parse(m_textField.getText());
        boolean changed = typed != null && compare(typed, m_calendar) != 0;
        if (changed)
            m_calendar = typed;
        updateText();
        if (changed)
            fireStateChanged();
    }

    /**
     * The text read in the format (the whole text must be used), put into the shown fields of a
     * copy of the value; null when it can't be read or lies outside the bounds.
     */
    private Calendar parse(String text)
    {
        if (text == null)
            return null;
        text = text.trim();
        ParsePosition pos = new ParsePosition(0);
        Date d = m_format.parse(text, pos);
        if (d == null || pos.getIndex() != text.length())
            return null;
        Calendar read = (Calendar) m_calendar.clone();
        read.setTime(d);
        Calendar result = withShownFields(m_calendar, read);
        if ((m_minimum != null && compare(result, m_minimum) < 0)
            || (m_maximum != null && compare(result, m_maximum) > 0))
            return null;
        return result;
    }

    /** A copy of base with the shown fields taken from source. */
    private Calendar withShownFields(Calendar base, Calendar source)
    {
        Calendar result = (Calendar) base.clone();
        for (int i = 0; i < m_fields.length; i++)
            result.set(m_fields[i], source.get(m_fields[i]));
        result.getTimeInMillis();
        return result;
    }

    /** Compares two calendars on the shown fields only. */
    private int compare(Calendar a, Calendar b)
    {
        for (int i = 0; i < m_fields.length; i++)
        {
            int d = Integer.compare(a.get(m_fields[i]), b.get(m_fields[i]));
            if (d != 0)
                return d;
        }
        return 0;
    }

    private Calendar clamp(Calendar c)
    {
        if (m_minimum != null && compare(c, m_minimum) < 0)
            return withShownFields(c, m_minimum);
        if (m_maximum != null && compare(c, m_maximum) > 0)
            return withShownFields(c, m_maximum);
        return c;
    }
}
