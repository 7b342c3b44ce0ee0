package com.ibm.aui.swing;

import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.Icon;
import javax.swing.JButton;

// -----------------------------------------------------------------------------
// Class: SrJButton
// Extends: JButton
// Description:
// This is the class used to render all JButtons in AUI.  This would allows
//   AUI to change the basic ui layout and behavior without affecting the
//   standard JButton layout of other apps that use the JButton.
// Notes:
//
// -----------------------------------------------------------------------------
class SrJButton extends JButton implements MouseListener
{

    /**
     * When false, moving the mouse in and out switches the renderer's focus-lost processing off
     * and on. With the default true, hovering leaves the renderer alone.
     */
    boolean m_focusChecking = true;   //We check for focus we need to.
    /**
     * While null, enter and exit events skip the renderer even with focus checking off.
     */
    SrSwingRenderer m_renderer = null;

    public SrJButton() {
        super();
        // Every constructor registers the button as its own mouse listener, so the handlers below
        // run for each instance.
        addMouseListener(this);
    }

     public SrJButton(String text) {
         super(text);
         addMouseListener(this);
     }

     public SrJButton(String text, Icon icon) { 
         super(text,icon);
         addMouseListener(this);
     }

     public SrJButton(Icon icon) {
         super(icon);
         addMouseListener(this);
     }

     public void setFocusChecking(boolean focusChecking){
         m_focusChecking = focusChecking;
     }
     
     public boolean isFocusChecking(){
         return m_focusChecking;
     }
     
     public void setRenderer(SrSwingRenderer renderer){
         m_renderer = renderer;
     }
     
     public SrSwingRenderer getRenderer(){
         return m_renderer;
     }

// -----------------------------------------------------------------------------
// Method: mousePressed
// Description:
// Called in response to a MouseEvent.
// Parameters:
//  me - Mouse event
// Return value:
// Notes:
// Since this class implements MouseListener, this method must be defined.
// -----------------------------------------------------------------------------
        public void mousePressed(MouseEvent me) {
        }
// -----------------------------------------------------------------------------
// Method: mouseReleased
// Description:
// Called in response to a MouseEvent.
// Parameters:
//  me - Mouse event
// Return value:
// Notes:
// Since this class implements MouseListener, this method must be defined.
// -----------------------------------------------------------------------------
        public void mouseReleased(MouseEvent me) {
        }
// -----------------------------------------------------------------------------
// Method: mouseEntered
// Description:
// Called in response to a MouseEvent.
// Parameters:
//  me - Mouse event
// Return value:
// Notes:
// Since this class implements MouseListener, this method must be defined.
// -----------------------------------------------------------------------------
        public void mouseEntered(MouseEvent me)
        {
            // Both conditions are required. Otherwise the renderer is not touched.
            if((!m_focusChecking) && (m_renderer != null)){
                m_renderer.setFocusLostProcessing(false);
            }
            // The model fires its action on release only while armed. This clears the armed state
            // when the pointer enters, unless the button is still pressed: a press dragged out and
            // back in stays armed, so its release fires the action.
            if (!getModel().isPressed())
                getModel().setArmed(false);
            Graphics g = getGraphics();
            if(g != null){
                g.dispose();
            }
        }

        public void mouseExited(MouseEvent me)
        {
            if((!m_focusChecking) && (m_renderer != null)){
                // Restores focus-lost processing on exit, pairing with the call on entry.
                m_renderer.setFocusLostProcessing(true);
            }
            Graphics g = getGraphics();
            if(g != null){
                g.dispose();
            }
        }
// -----------------------------------------------------------------------------
// Method: mouseClicked
// Description:
// Called in response to a MouseEvent.
// Parameters:
//  me - Mouse event
// Return value:
// Notes:
// Since this class implements MouseListener, this method must be defined.
// -----------------------------------------------------------------------------
        public void mouseClicked(MouseEvent me)
            {
                  // After a click, the button is disarmed and repainted at once on its own
                  // graphics. getGraphics returns null while the button is not displayable, and
                  // then nothing is painted.
                  getModel().setArmed(false);
            Graphics g = getGraphics();
            if(g != null){
                paintComponent(g);
                paintBorder(g);
                g.dispose();
            }
            }
        /**************************************************************************
        *
        * getCopyright
        *
        **************************************************************************/


   private static String  getCopyright()
   { 
       return "(C)Copyright Example Corp. 2000, 2001";
   }

}   //End of class
