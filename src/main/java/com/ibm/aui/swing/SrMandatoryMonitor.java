package com.ibm.aui.swing;

import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

/**
 * This class implements the behavior of a listener that will
 * monitor changes in text and check if it is empty or not.
 * If it is empty, it will set the required flag on in the visible component,
 * otherwise it will turn the flag off
 * 
 * This only works on text fields or text areas.
 */
class SrMandatoryMonitor implements DocumentListener
{

	ISrStatus m_statusComponent;
	JTextComponent m_textComponent;

    /**
     * Constructor
     */
    public SrMandatoryMonitor(JTextComponent textComponent, ISrStatus lStatusComponent)
    {
        m_statusComponent = lStatusComponent;
        m_textComponent = textComponent;
    }

    /**
     * Retrieve the status component associated with the document change
     *
     * @return A status component
     */
    public ISrStatus getStatusComponent()
    {
        return m_statusComponent;
    }

    /**
     * Set the status component associated with the document change
     *
     * @param lStatusComponent A status component
     */
    public void setStatusComponent(ISrStatus lStatusComponent)
    {
        m_statusComponent = lStatusComponent;
    }

	/**
     * Gives notification that an attribute or set of attributes changed.
     */
    public void changedUpdate(DocumentEvent e)
    {
        // Attribute changes are checked too, although they leave the length unchanged.
        commonUpdate(e);
    }

	/**
     * Gives notification that there was an insert into the document.
     * The range given by the DocumentEvent bounds the freshly inserted region.
     */
    public void insertUpdate(DocumentEvent e)
    {
   	    commonUpdate(e);
    }

	/**
     * Gives notification that a portion of the document has been removed.
     * The range is given in terms of what the view last saw (that is, before updating sticky positions).
     */
    public void removeUpdate(DocumentEvent e)
    {
	    commonUpdate(e);
    }

	/**
	 * if text is empty, put required flag on. Else turn it off.
	 * @param e document event causing request to check flag
	 */
	private void commonUpdate(DocumentEvent e)
	{
   		// Nothing happens unless both are set; setStatusComponent(null) turns monitoring off.
   		if ((m_statusComponent!=null) && (m_textComponent!=null))
		{
			// Read during the notification and captured, so the deferred task uses the length at
			// the time of this event.
			final int docLength = e.getDocument().getLength();
			// Runs later on the event dispatch thread, after the document notification has
			// finished. The caret is saved and restored around the status change so it stays where
			// the user left it.
			SwingUtilities.invokeLater(new Runnable() 
			{
				public void run()
				{
					// remember the caret position
 					final int caretPosition = m_textComponent.getCaretPosition();
					// Any content, including only spaces, counts as non-empty.
					if (docLength>0)
					{
						m_statusComponent.setRequired(false);
					}
					else
					{
						m_statusComponent.setRequired(true);
					}
					// reset to prior position
					m_textComponent.setCaretPosition(caretPosition);
				}
			});
		}
	}
	static private String getCopyright()
	{
		return "(C)Copyright IBM Corp. 2000, 2001";
	}
}
