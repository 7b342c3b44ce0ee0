/*
 * Wraps a numeric spinner so it can take part in the renderer's data binding. The constructor
 * searches the spinner's child components for the text field and the up and down buttons. Input
 * verification is passed through to the text field. When a button is pressed, commonChange marks
 * the element's descriptor dirty and requests focus while m_ignoreFocus is set, so the resulting
 * focusLost does nothing. A later, permanent focus loss then reports the change to the renderer's
 * change listeners.
 */
package com.ibm.aui.swing;

import com.ibm.aui.DataException;
import com.ibm.aui.shared.CmDataItemElement;
import com.ibm.spinner.NumericSpinner;
import com.ibm.spinner.ValueChangedListener;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.FocusEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ButtonModel;
import javax.swing.InputVerifier;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;

class SrNumericSpinner extends NumericSpinner implements ValueChangedListener
{
  /**
   * Both colours are read once, when the class loads, so later look-and-feel changes do not affect
   * them.
   */
  static Color m_disabledBackgroundColor = UIManager.getColor("Panel.background");
  static Color m_enabledBackgroundColor  = UIManager.getColor("TextField.background");
  
  private SrSwingRenderer m_renderer;

  boolean        m_ignoreFocus = false;
  JTextField     m_textField   = null;

  JButton        m_upButton    = null; 
  JButton        m_downButton  = null;
  ButtonMouseHandler     m_mhUp   = null;
  ButtonMouseHandler     m_mhDown = null;


  public SrNumericSpinner(SrSwingRenderer renderer)
  {
    super();
    m_renderer = renderer;
    this.setBackground(m_enabledBackgroundColor);
    this.addFocusListener(this);
    this.addChangeListener(this);

    for (int i = 0; i < this.getComponentCount(); i++)
        if(this.getComponent (i) instanceof JTextField)
        {
           m_textField = (JTextField) this.getComponent (i);
           break;
        }

     
     // This loop sets m_textField again, so the last JTextField child wins. The first two JButtons
     // found inside JPanel children, in component order, become the up and down buttons; any
     // further buttons are ignored.
     for (int i = 0; i < this.getComponentCount(); i++)
     {
         if(this.getComponent (i) instanceof JTextField)
            m_textField = (JTextField) this.getComponent (i);
         else if (this.getComponent (i) instanceof JPanel)
         {
            int j;
            JPanel panel = (JPanel)this.getComponent (i);
            Component cc;
           
            for (j = 0; j < panel.getComponentCount(); j++)
            {
               cc = panel.getComponent(j);

               if (cc instanceof JButton)
               {
                  if (null == m_upButton)
                     m_upButton = (JButton)cc;
                  else if (null == m_downButton)
                     m_downButton = (JButton)cc;
               }
            }
         }
     }
     
     if (null != m_upButton)
     {
        m_mhUp = new ButtonMouseHandler(this, m_upButton);
        m_upButton.addMouseListener(m_mhUp);
     }

     if (null != m_downButton)
     {
        m_mhDown = new ButtonMouseHandler(this, m_downButton);
        m_downButton.addMouseListener(m_mhDown);
     }
  }
  

  /**
   *  Sets the input verifier on the embedded text field.
   */
  public void setInputVerifier(InputVerifier v)
  {
    // If no text field was found, the verifier is dropped and is not set on the spinner itself.
    if (m_textField != null)
      m_textField.setInputVerifier(v);
  }

  
  public void setEnabled(boolean b)
  {
    super.setEnabled(b);
    // The enabled colour is shown only when the spinner is both enabled and editable. If it is not
    // editable, the background is left as it is; setEditable applies the same rule the other way
    // round.
    if (this.isEditable())
     this.setBackground(b ? m_enabledBackgroundColor : m_disabledBackgroundColor);
  }

  
  public void setEditable(boolean b)
  {
    super.setEditable(b);
    if (this.isEnabled())
      this.setBackground(b?m_enabledBackgroundColor : m_disabledBackgroundColor);
  }

  
  /**
   *  Sets the horizontal alignment of the spinner's text field.
   */
  public void setTextFieldHorizontalAlignment(int alignment)
  {
   Component comp;
   // the first element is the text field.
   comp = this.getComponent(0);

    // The alignment is applied only if child 0 is the text field; otherwise the call does nothing.
    if (comp instanceof JTextField)
    {
      JTextField tf = (JTextField)comp;
      tf.setHorizontalAlignment(alignment);
    } 
  }
  
  
  public void focusGained(FocusEvent e) {}
  

  public void focusLost(FocusEvent e)
  {
    /*
     *  Ignore focus changes caused by the spinner requesting focus
     *  after a button press.
     */
    if (m_ignoreFocus)
      return;

    if (e.isTemporary()) return;

    // The component name must be the id of a data item element in the renderer's data definition.
    CmDataItemElement de = (CmDataItemElement)m_renderer.m_sdd.getElement(this.getName());    

    SrComponentDescriptor cd = (SrComponentDescriptor)de.getUserObject();

    if (cd == null) return;

    // Listeners fire only after a button press has marked the descriptor dirty and the element
    // reports notify-complete. The dirty flag is not cleared here.
    if (cd.m_dirty && de.isNotifyComplete())
    {
      String newValue = de.getValue();
      String oldValue = null;
      
      try
      {
        oldValue = m_renderer.m_sdd.getValue(de);
      } 
      catch (DataException exc) {}
      
      m_renderer.callRendererChangeListeners(de, oldValue, newValue);
    }

  }
  

  public void stateChanged(ChangeEvent e)
  {
    super.stateChanged(e);
  }
  

  public void increased(ChangeEvent ce)
  {
    commonChange(ce);
  }

  
  public void decreased(ChangeEvent ce)
  {
    commonChange(ce);
  }
  

  private void commonChange(ChangeEvent ce)
  {
    Component cmp = (Component)ce.getSource();
    String id = cmp.getName();

    // The event source's name is the element id; without a name or a matching element, nothing is
    // marked.
    if (id == null) return;

    // Get the component descriptor data item element.
    CmDataItemElement de = (CmDataItemElement)m_renderer.m_sdd.getElement(id);

    if (de == null) return;

    // Suppress the focus-lost handling while focus is requested below.
    m_ignoreFocus = true;
    
    SrComponentDescriptor cd = (SrComponentDescriptor)de.getUserObject();

    if (cd != null)  cd.m_dirty = true;

    // The flag is raised only for the duration of this call, so focus events delivered inside it
    // are skipped.
    this.requestFocus();
    m_ignoreFocus = false;
  }

  
  /**
   * Tracks whether the mouse is over or pressed on one spinner button. On exit it clears the
   * button model's pressed state.
   */
  private static class ButtonMouseHandler extends MouseAdapter
  {
    boolean m_over;
    boolean m_down;
    JButton m_jb ;
    private final SrNumericSpinner spinner;
    
    public boolean isOver()
    {
       return m_over;
    }
    
    public boolean isDown()
    {
       return m_down;
    }
    
    public ButtonMouseHandler(SrNumericSpinner spinner, JButton jb)
    {
      this.spinner = spinner;
      m_over = false;
      m_down = false;
      m_jb = null;
      
      m_jb = jb;
    }
    
    public void mouseClicked(MouseEvent e)
    {
        
    }
    
    public void mouseEntered(MouseEvent e)
    {
        m_over = true;
      }
      
    
      public void mouseExited(MouseEvent e)
      {
        m_over = false;

         /*
          *  If the mouse leaves the button while it is held down, turn off
          *  the pressed bit to prevent repeat firing.
          */
        if ((null != m_jb) && (true == m_down))
        {
          ButtonModel bm = m_jb.getModel();
          if (bm.isPressed())
            bm.setPressed(false);
        }
    }

    public void mousePressed(MouseEvent e)
    {
       m_down = true;
      }

    public void mouseReleased(MouseEvent e)
    {
      m_down = false;
    }
  }  /*  ButtonMouseHandler  */
  
	/**
	 * Returns the copyright string.
	 * @return the copyright string
	 */
	private static String getCopyright()
	{
		return "(C)Copyright Example Corp. 2000, 2001";
	}

}
