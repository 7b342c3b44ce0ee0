/*
 * Stand-in for the outside spinner library com.ibm.spinner, which can't be had here: a spinner
 * over times of day, shown in the locale's medium time format. While the text field has the
 * focus the arrows step the field under the caret (hour, minute, second or am/pm); otherwise
 * they step the minute. The date part of the value is left as it is.
 */
package com.ibm.spinner;

import java.text.AttributedCharacterIterator;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.Iterator;

public class TimeSpinner extends CalendarSpinner
{
    public TimeSpinner()
    {
        super(DateFormat.getTimeInstance(DateFormat.MEDIUM),
              new int[] { Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND });
    }

    protected int getStepField()
    {
        if (!m_textField.isFocusOwner())
            return Calendar.MINUTE;
        int caret = m_textField.getCaretPosition();
        // The character after the caret, else the one before it (caret at the end of a field).
        int field = fieldAt(caret);
        if (field == -1)
            field = fieldAt(caret - 1);
        return field == -1 ? Calendar.MINUTE : field;
    }

    /** The calendar field of the shown text at the given index, or -1. */
    private int fieldAt(int index)
    {
        AttributedCharacterIterator it = getFormat().formatToCharacterIterator(getCurrent().getTime());
        if (index < it.getBeginIndex() || index >= it.getEndIndex())
            return -1;
        it.setIndex(index);
        Iterator<AttributedCharacterIterator.Attribute> keys = it.getAttributes().keySet().iterator();
        while (keys.hasNext())
        {
            Object key = keys.next();
            if (key instanceof DateFormat.Field)
            {
                int field = ((DateFormat.Field) key).getCalendarField();
                // The 1-12, 0-11 and 1-24 hour fields name no calendar field of their own.
                if (key == DateFormat.Field.HOUR1 || key == DateFormat.Field.HOUR0)
                    field = Calendar.HOUR;
                else if (key == DateFormat.Field.HOUR_OF_DAY1)
                    field = Calendar.HOUR_OF_DAY;
                if (field == Calendar.HOUR || field == Calendar.HOUR_OF_DAY || field == Calendar.MINUTE
                    || field == Calendar.SECOND || field == Calendar.AM_PM)
                    return field;
            }
        }
        return -1;
    }
}
