/*
 * Holds the error and required flags and repaints only when one changes. It draws them in
 * paintBorder through the static paintStatus, which SrJTextArea also calls. The two colours are
 * package constants read only by that routine.
 */
package com.ibm.aui.swing;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JTextField;

/**
 * The text field of the renderer. It shows its status (ISrStatus): a red frame while its value is
 * in error, and a mark in the top left corner while it is a mandatory field without a value.
 */
public class SrJTextField extends JTextField implements ISrStatus
{
    static final Color ERROR_COLOR = Color.red;
    static final Color REQUIRED_COLOR = new Color(0xCC, 0x66, 0x00);

    private boolean m_error = false;
    private boolean m_required = false;

    public SrJTextField()
    {
        super();
    }

    public void setError(boolean error)
    {
        // An unchanged value skips the repaint.
        if (m_error != error)
        {
            m_error = error;
            repaint();
        }
    }

    public boolean isError()
    {
        return m_error;
    }

    public void setRequired(boolean required)
    {
        if (m_required != required)
        {
            m_required = required;
            repaint();
        }
    }

    public boolean isRequired()
    {
        return m_required;
    }

    /**
     * The marks are drawn after the border, so the border does not cover them.
     */
    protected void paintBorder(Graphics g)
    {
        super.paintBorder(g);
        paintStatus(g, getWidth(), getHeight(), m_error, m_required);
    }

    /**
     * Draws the status marks over a component of the given size. Shared with SrJTextArea.
     */
    static void paintStatus(Graphics g, int width, int height, boolean error, boolean required)
    {
        // The required mark is drawn first, so the error frame lies over its corner when both
        // flags are set.
        if (required)
        {
            g.setColor(REQUIRED_COLOR);
            // The triangle side is at most 6 pixels and never more than the component's smaller
            // side. Example: a 4 by 20 component gets a triangle with a side of 4.
            int size = Math.min(6, Math.min(width, height));
            g.fillPolygon(new int[] { 0, size, 0 }, new int[] { 0, 0, size }, 3);
        }
        if (error)
        {
            g.setColor(ERROR_COLOR);
            // drawRect covers width + 1 by height + 1 pixels, so width - 1 and height - 1 keep the
            // frame on the component's last column and row.
            g.drawRect(0, 0, width - 1, height - 1);
        }
    }
}
