/*
 * Adapts the time spinner for the renderer: it dims its background by enabled and editable state,
 * exposes its inner text field's alignment and verifier, and reports edits when focus is lost. A
 * spin up or down marks the component descriptor of the logical element named by the event source
 * as dirty and pulls focus to the spinner, with a flag set so that this focus change is ignored.
 * When focus is later lost for good, a dirty element whose notification is complete makes the
 * renderer call its change listeners with the stored value and the new value.
 */
package com.ibm.aui.swing;

import com.ibm.aui.DataException;
import com.ibm.aui.shared.CmDataElement;
import com.ibm.aui.shared.CmDataItemElement;
import com.ibm.spinner.TimeSpinner;
import com.ibm.spinner.ValueChangedListener;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.FocusEvent;

import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;

class SrTimeSpinner extends TimeSpinner implements ValueChangedListener
{
  /**
   * Both colours are shared by every spinner and are read once, when the class loads, from the
   * look-and-feel defaults.
   */
  static Color    m_disabledBackgroundColor = UIManager.getColor( "Panel.background" );
  static Color    m_enabledBackgroundColor  = UIManager.getColor( "TextField.background" );

  private SrSwingRenderer  m_renderer = null;
  /**
   * True only while commonChange requests focus; focusLost does nothing while it is set.
   */
  boolean              m_ignoreFocus = false;

  //------------------------------------------------------------------------------------------------------------------
  public SrTimeSpinner( SrSwingRenderer sr )
  {
    super();

    m_renderer = sr;

    this.setBackground( m_enabledBackgroundColor );
    // The spinner registers itself as its own focus listener and change listener.
    this.addFocusListener( this );

    this.addChangeListener( this );
  }

  //------------------------------------------------------------------------------------------------------------------
  // Handle the dimming of the text box based on whether the field is
  // in view-only or input modes.
  public void setEnabled( boolean enabled )
  {
    super.setEnabled( enabled );

    // The enabled state sets the background only for an editable spinner; a non-editable one keeps
    // the colour set by setEditable.
    if( isEditable() )
    {
      this.setBackground( enabled ? m_enabledBackgroundColor : m_disabledBackgroundColor );
    }
  }

  public void setEditable( boolean editable )
  {
    super.setEditable( editable );

    // note that when the field is disabled, editability does not change the dimming.
    if( isEnabled() )
    {
      this.setBackground( editable ? m_enabledBackgroundColor : m_disabledBackgroundColor );
    }
  }

  // Reach into the spinner's internal text box.
  public void setTextFieldHorizontalAlignment( int align )
  {
    // The text box is taken to be the first child; if that child is not a JTextField, the call
    // does nothing.
    Component comp = this.getComponent( 0 );
    if( comp instanceof JTextField )
    {
      ((JTextField)comp).setHorizontalAlignment( align );
    }
  }

  public void setTextFieldInputVerifier( SrDateTimeVerifier verifier )
  {
    Component comp = this.getComponent( 0 );
    if( comp instanceof JTextField )
    {
      ((JTextField)comp).setInputVerifier( verifier );
    }
  }

  //------------------------------------------------------------------------------------------------------------------
  public void focusLost( FocusEvent e )
  {
    // Don't do anything while a spin change is moving the focus
    if( !m_ignoreFocus )
    {
      // A temporary focus loss, such as a switch to another window, is not treated as the end of
      // an edit.
      if( e.isTemporary() == false )  // don't do anything if we're focussing on another window
      {
        // Get the logical element associated with the GUI component
        CmDataItemElement popElem =
          (CmDataItemElement)m_renderer.m_sdd.getElement( this.getName() );

        SrComponentDescriptor rendData =
          (SrComponentDescriptor)popElem.getUserObject();

        // Listeners are called only when the element has been marked dirty and its notification is
        // complete; the dirty flag is not cleared here.
        if( rendData != null && rendData.m_dirty == true &&
            popElem.isNotifyComplete() == true )
        {
          // Get new field input
          String rawFieldData = popElem.getValue();

          // Get the old input data
          String oldFieldData = null;

          // A DataException while reading the stored value makes the old value null, so the
          // listeners are still called.
          try
          {
            // obtain logical field contents
            oldFieldData = m_renderer.m_sdd.getValue( popElem );
          }
          catch( DataException pe )
          {
            oldFieldData = null;
          }

          m_renderer.callRendererChangeListeners( popElem, oldFieldData, rawFieldData );
        }
      }
    }
  }

  //------------------------------------------------------------------------------------------------------------------
  public void scrollUp()
  {
    // Any exception from the base scroll is swallowed and does not reach the caller.
    try
    {
      super.scrollUp();
    }
    catch( Exception e )
    {
    }
  }
  //------------------------------------------------------------------------------------------------------------------
  public void scrollDown()
  {
    try
    {
      super.scrollDown();
    }
    catch( Exception e )
    {
    }
  }

  //------------------------------------------------------------------------------------------------------------------
  public void stateChanged( ChangeEvent event )
  {
    super.stateChanged( event );
  }

  //------------------------------------------------------------------------------------------------------------------
  public void increased( ChangeEvent event )
  {
    commonChange( event );
  }

  public void decreased( ChangeEvent event )
  {
    commonChange( event );
  }

  private void commonChange( ChangeEvent event )
  {
    // The source is cast to Component, and its name, not this spinner's, picks the logical
    // element.
    Component c = (Component)event.getSource();
    String name = c.getName();
    if( name != null )
    {
      CmDataElement popElem = (CmDataItemElement)m_renderer.m_sdd.getElement( name );
      if( popElem != null )
      {
        // Mark the element dirty and request focus for this spinner,
        // ignoring the focus change this causes.
        m_ignoreFocus = true;
        SrComponentDescriptor descriptor = (SrComponentDescriptor)popElem.getUserObject();
        if( descriptor != null )
        {
          descriptor.m_dirty = true;
        }
        // The focus request is made between setting and clearing m_ignoreFocus, so focusLost skips
        // any event delivered during that window.
        this.requestFocus();
        m_ignoreFocus = false;
      }
    }
  }

  //
  // Obtain the copyright string.
  //-----------------------------------------------------------------------------------------------------------------
  private static String getCopyright()
  {
    return "(C)Copyright IBM Corp. 2000, 2001";
  }

}
