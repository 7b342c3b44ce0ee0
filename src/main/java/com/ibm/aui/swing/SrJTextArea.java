/*
 * Keeps two flags, error and required, and repaints only when one of them actually changes.
 * Painting hands both flags to SrJTextField.paintStatus after the border, so the area and the
 * field draw the same marks from one routine.
 */
package com.ibm.aui.swing;

import java.awt.Graphics;

import javax.swing.JTextArea;

/**
 * The text area of the renderer. Like SrJTextField it shows its status (ISrStatus): a red frame
 * while its value is in error, and a mark in the top left corner while it is a mandatory field
 * without a value.
 */
public class SrJTextArea extends JTextArea implements ISrStatus
{
    private boolean m_error = false;
    private boolean m_required = false;

    public SrJTextArea()
    {
        super();
    }

    /**
     * Starts with the given text; both flags start off, so no mark is drawn until a setter turns
     * one on.
     */
    public SrJTextArea(String text)
    {
        super(text);
    }

    public void setError(boolean error)
    {
        // An unchanged value causes no repaint, so callers may set the flag on every validation
        // without extra painting.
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
        // Drawn over the whole area, not its visible part, so scrolling (which copies what is
        // shown) never leaves stale marks.
        SrJTextField.paintStatus(g, getWidth(), getHeight(), m_error, m_required);
    }
}
