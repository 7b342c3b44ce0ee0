package com.ibm.aui.swing;

import java.awt.Toolkit;

import javax.swing.JComboBox;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.JTextComponent;
import javax.swing.text.PlainDocument;
import javax.swing.text.Segment;

/**
 *    SrTextDocument class<br>
 *  This class is used to enforce some behavior for the text document
 *  such as ignoring additional characters after the maximum length
 *  is reached, while accepting any input that matches the start of
 *  an entry in the combo box list.<br>
 */
public class SrTextDocument extends PlainDocument
{
  private int      m_maxLength;
  private JComboBox m_comboBox;

  public SrTextDocument( int maxLength )
  {
    m_maxLength = maxLength;
    m_comboBox = null;
  }

  /**
   * m_maxLength is set before the editor's text is copied, so the copy goes through insertString
   * and its length and list rules.
   */
  public SrTextDocument( int maxLength, JComboBox comboBox )
  {
    m_maxLength = maxLength;
    // save off the reference to the combo box
    m_comboBox = comboBox;

    // A null combo box leaves an empty document that acts like the one-argument constructor.
    if( m_comboBox == null )
    {
      return;
    }

    // Get the editor component in the combo box and
    // copy the properties
    AbstractDocument doc = (AbstractDocument)((JTextComponent)m_comboBox.getEditor().getEditorComponent()).getDocument();
    this.setDocumentProperties( doc.getDocumentProperties() );

    try
    {
      this.insertString( 0, doc.getText( 0, doc.getLength() ), null );
    }
    catch( BadLocationException ble )
    {
    }
  }

  /**
   * Copies the properties and text of tc's document. A null tc leaves an empty document with only
   * the length limit.
   */
  public SrTextDocument( int maxLength, JTextComponent tc )
  {
    m_maxLength = maxLength;

    if( tc == null )
    {
      return;
    }

    // Get the document associated with the text field
    // and copy it.
    AbstractDocument doc = (AbstractDocument)tc.getDocument();
    this.setDocumentProperties( doc.getDocumentProperties() );

    try
    {
      this.insertString( 0, doc.getText( 0, doc.getLength() ), null );
    }
    catch( BadLocationException ble )
    {
    }
  }

  /**
   * A null string inserts nothing.
   */
  public void insertString( int offs, String str, AttributeSet a )
    throws BadLocationException
  {
    // NULL pointer error handle
    if( str == null )
    {
      return;
    }

    // If the text is arriving from a combo box, search through
    // the list found there and if there is a match (up to length),
    // insert the text without the length check
    // Get the current contents of the field
    Segment text = new Segment();
    this.getText( 0, this.getLength(), text );
    String entry = text.toString();

    // Get the string to be entered
    String newEntry = entry.substring( 0, offs ) + str +
                      entry.substring( offs, entry.length() );

    // Upper-casing both sides makes the list match case-insensitive. The inserted text keeps its
    // own case.
    newEntry = newEntry.toUpperCase();

    if( m_comboBox != null )
    {
      // Get the number of items in the list
      int itemcount = m_comboBox.getItemCount();
      Object item = null;
      String lookupString = "";

      for (int i = 0; i < itemcount; i++)
      {
        item = m_comboBox.getItemAt( i );

        lookupString = item.toString();
        lookupString = lookupString.toUpperCase();

        // search through the list and compare the string
        if( newEntry.length() <= lookupString.length() )
        {
          if( newEntry.equals
              ( lookupString.substring( 0, newEntry.length() ) ) )
          {
            // Found the string in the list
            // Do the insertion without any processing
            super.insertString( offs, str, a );
            return;
          }
        }
      }
    }

    //
    // ignore attempt to input string too large
    //
    if( ( ( this.getLength() + str.length() ) > m_maxLength )
          &&
        ( m_maxLength != 0 ) )
    {
      // now allow the cursor to fill the field
      if( this.getLength() < m_maxLength )
      {
        super.insertString( offs, str.substring(0, m_maxLength - getLength() ), a);
      }

      // and beep.
      Toolkit.getDefaultToolkit().beep();

    }
    else
    {
      super.insertString( offs, str, a );
    }
  }

  public int getMaxLength()
  {
    return m_maxLength;
  }

  public void setMaxLength( int length )
  {
    m_maxLength = length;
  }

  //------------------------------------------------------------------------------------------------------------------
  private static String getCopyright()
  {
    return "(C)Copyright IBM Corp. 2000, 2001";
  }
}
