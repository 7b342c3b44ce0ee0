/*
 * Stand-in for the outside spinner library com.ibm.spinner, which can't be had here: a spinner
 * over dates, shown in the locale's medium date format; the arrows step the day.
 */
package com.ibm.spinner;

import java.text.DateFormat;
import java.util.Calendar;

public class DateSpinner extends CalendarSpinner
{
    public DateSpinner()
    {
        super(DateFormat.getDateInstance(DateFormat.MEDIUM),
              new int[] { Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH });
    }

    protected int getStepField()
    {
        return Calendar.DAY_OF_MONTH;
    }
}
