/*
 * Stand-in for the outside table library com.ibm.ps.uil.mcsftable, which can't be had here: the
 * common part of the default filters. The condition compares the cell value, read by the
 * subclass into a Comparable, with the condition's value.
 */
package com.ibm.ps.uil.mcsftable;

import java.awt.Component;
import java.awt.GridLayout;
import java.text.Collator;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

abstract class UilAbstractMCSFTableFilter implements IUilMCSFTableFilter
{
    static final String[] COMPARE_OPERATORS = { "=", "!=", "<", "<=", ">", ">=" };
    static final String[] EQUALITY_OPERATORS = { "=", "!=" };

    private boolean    m_active   = false;
    private int        m_operator = 0;
    private Comparable m_value    = null;
    private String     m_valueText = null;

    /** The value of a text, or null when it can't be read. */
    abstract Comparable parse(String text);

    /** The operators offered. */
    String[] getOperators()
    {
        return COMPARE_OPERATORS;
    }

    /** The values offered to choose from, or null for a free text. */
    String[] getValueChoices()
    {
        return null;
    }

    /** The value of a cell, or null. */
    Comparable read(Object cell)
    {
        if (cell == null)
            return null;
        return parse(cell.toString().trim());
    }

    /** Sets the condition; false (and no change) when the value text can't be read. */
    boolean setCondition(int operator, String valueText)
    {
        if (operator < 0 || operator >= getOperators().length || valueText == null)
            return false;
        Comparable value = parse(valueText.trim());
        if (value == null)
            return false;
        m_operator = operator;
        m_value = value;
        m_valueText = valueText.trim();
        return true;
    }

    public boolean isActive()
    {
        return m_active;
    }

    public void setActive(boolean active)
    {
        m_active = active;
    }

    public boolean accept(Object cell)
    {
        if (!m_active || m_value == null)
            return true;
        Comparable v = read(cell);
        if (v == null)
            return false;
        int c = v.compareTo(m_value);
        String op = getOperators()[m_operator];
        if (op.equals("="))
            return c == 0;
        if (op.equals("!="))
            return c != 0;
        if (op.equals("<"))
            return c < 0;
        if (op.equals("<="))
            return c <= 0;
        if (op.equals(">"))
            return c > 0;
        return c >= 0;
    }

    /** Readable values in their order; unreadable ones (blank) first, ordered as text. */
    public int compare(Object a, Object b)
    {
        Comparable va = read(a);
        Comparable vb = read(b);
        if (va != null && vb != null)
            return va.compareTo(vb);
        if (va != null)
            return 1;
        if (vb != null)
            return -1;
        return Collator.getInstance().compare(a == null ? "" : a.toString(), b == null ? "" : b.toString());
    }

    public String getStringRepresentation()
    {
        if (m_value == null)
            return null;
        return getOperators()[m_operator] + " " + m_valueText;
    }

    public boolean edit(Component parent, String columnName)
    {
        JComboBox operators = new JComboBox(getOperators());
        operators.setSelectedIndex(m_operator);
        String[] choices = getValueChoices();
        JComponent valueField;
        if (choices != null)
        {
            JComboBox box = new JComboBox(choices);
            if (m_valueText != null)
                box.setSelectedItem(m_valueText);
            valueField = box;
        }
        else
            valueField = new JTextField(m_valueText == null ? "" : m_valueText, 12);

        JPanel panel = new JPanel(new GridLayout(1, 3, 6, 0));
        panel.add(new JLabel(columnName == null ? "" : columnName));
        panel.add(operators);
        panel.add(valueField);

        while (true)
        {
            int answer = JOptionPane.showConfirmDialog(parent, panel, "Filter", JOptionPane.OK_CANCEL_OPTION,
                                                       JOptionPane.PLAIN_MESSAGE);
            if (answer != JOptionPane.OK_OPTION)
                return false;
            String text = valueField instanceof JTextField ? ((JTextField) valueField).getText()
                                                           : String.valueOf(((JComboBox) valueField).getSelectedItem());
            if (setCondition(operators.getSelectedIndex(), text))
                return true;
            JOptionPane.showMessageDialog(parent, "\"" + text + "\" is not a valid value.", "Filter",
                                          JOptionPane.ERROR_MESSAGE);
        }
    }
}
