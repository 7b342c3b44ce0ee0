/*
 * Holds a group title and the number of columns it spans, read by the header UI when painting the
 * group band.
 */
package com.ibm.aui.swing;

/**
 * Describes one group of columns in a SrJGroupingTableHeader: the label shown above the group and
 * the number of columns it spans.
 */
class SrGroupDescriptor
{
    private String m_label;
    private int m_groupWidth;

    /**
     * @param label      the text shown above the grouped columns
     * @param groupWidth the number of columns in the group
     */
    SrGroupDescriptor(String label, int groupWidth)
    {
        m_label = label;
        // The width is stored as given; paintGroups stops a group at the last column, so a width
        // of 5 with 3 columns left covers those 3.
        m_groupWidth = groupWidth;
    }

    /**
     * Returns the text shown above the grouped columns.
     */
    String getLabel()
    {
        return m_label;
    }

    /**
     * Returns the number of columns in the group.
     */
    int getGroupWidth()
    {
        return m_groupWidth;
    }
}
