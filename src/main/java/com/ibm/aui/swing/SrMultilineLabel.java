/*
 * Configures a text area as a read-only, transparent, word-wrapping label that stays scrolled to
 * its first line and is skipped by focus traversal.
 */
package com.ibm.aui.swing;

/**
 * Read-only, word-wrapping text area used as a multi-line label.
 */
class SrMultilineLabel
        extends SrJTextArea
{
    /**
     *  Default constructor
     */
    public SrMultilineLabel()
    {
        init();
    }

    public SrMultilineLabel(String text)
    {
        super(text);
        init();
    }

    private void init()
    {
        setLineWrap(true);
        setWrapStyleWord(true);
        setEditable(false);
        setOpaque(false);
        setCaretPosition(0);
    }


    public void setText(String s)
    {
        super.setText(s);

        // Putting the caret back at the start after each replacement keeps a scrolled parent
        // showing the first line.
        setCaretPosition(0);
    }


    public boolean isFocusTraversable()
    {
        return false;
    }

    static private String getCopyright()
    {
        return "(C)Copyright IBM Corp. 2000, 2001";
    }
}
