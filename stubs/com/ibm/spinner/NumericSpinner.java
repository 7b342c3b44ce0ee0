/*
 * Stand-in for the outside spinner library com.ibm.spinner, which can't be had here: a spinner
 * over whole numbers between a minimum and a maximum, stepping by one. The text field shows the
 * value as a plain integer.
 */
package com.ibm.spinner;

import javax.swing.JTextField;

public class NumericSpinner extends Spinner
{
    private int m_value   = 0;
    private int m_minimum = Integer.MIN_VALUE;
    private int m_maximum = Integer.MAX_VALUE;
    private int m_step    = 1;

    public NumericSpinner()
    {
        super();
        m_textField.setColumns(6);
        m_textField.setHorizontalAlignment(JTextField.RIGHT);
        updateText();
    }

    /**
     * The value: what the text field holds when it reads as a whole number within the bounds
     * (so typing counts before the field is left), else the last value taken.
     */
    public int getValue()
    {
        Integer typed = parse(m_textField.getText());
        return typed != null ? typed.intValue() : m_value;
    }

    /** Sets the value (brought within the bounds) and shows it. */
    public void setValue(int value)
    {
        m_value = clamp(value);
        updateText();
    }

    public int getMinimum()
    {
        return m_minimum;
    }

    /** Sets the lowest value; a current value below it is raised to it. */
    public void setMinimum(int minimum)
    {
        m_minimum = minimum;
        if (m_maximum < minimum)
            m_maximum = minimum;
        setValue(m_value);
    }

    public int getMaximum()
    {
        return m_maximum;
    }

    /** Sets the highest value; a current value above it is lowered to it. */
    public void setMaximum(int maximum)
    {
        m_maximum = maximum;
        if (m_minimum > maximum)
            m_minimum = maximum;
        setValue(m_value);
    }

    protected boolean step(boolean up)
    {
        long next = (long) m_value + (up ? m_step : -m_step);
        if (next > m_maximum)
            next = isWrap() ? m_minimum : m_maximum;
        else if (next < m_minimum)
            next = isWrap() ? m_maximum : m_minimum;
        if (next == m_value)
            return false;
        m_value = (int) next;
        return true;
    }

    protected void updateText()
    {
        showText(String.valueOf(m_value));
    }

    protected void commitText()
    {
        Integer typed = parse(m_textField.getText());
        boolean changed = typed != null && typed.intValue() != m_value;
        if (changed)
            m_value = typed.intValue();
        updateText();
        if (changed)
            fireStateChanged();
    }

    /** The text as a whole number within the bounds ("+5" allowed), or null. */
    private Integer parse(String text)
    {
        if (text == null)
            return null;
        text = text.trim();
        if (text.startsWith("+"))
            text = text.substring(1);
        try
        {
            long v = Long.parseLong(text);
            if (v < m_minimum || v > m_maximum)
                return null;
            return Integer.valueOf((int) v);
        }
        catch (NumberFormatException e)
        {
            return null;
        }
    }

    private int clamp(int value)
    {
        return Math.max(m_minimum, Math.min(m_maximum, value));
    }
}
