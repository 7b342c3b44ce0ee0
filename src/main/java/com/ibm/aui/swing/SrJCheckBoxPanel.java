package com.ibm.aui.swing;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;

import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

// -----------------------------------------------------------------------------
// Class: SrJCheckBoxPanel
// Extends: JPanel
// Description:
// This is the class used to render JCheckBoxPanels in JTrees and JLists.
// -----------------------------------------------------------------------------
class SrJCheckBoxPanel extends JPanel 
{

// -----------------------------------------------------------------------------
// Method: SrJCheckBoxPanel
// Description:
// Constructor
// Parameters:
// Return value:
// Notes:
// -----------------------------------------------------------------------------
    public SrJCheckBoxPanel() 
    {
        super();

        // The children exist only after the JPanel constructor has run. Fonts and colors set
        // during that constructor reach the panel but not the check box or label.
        m_checkbox = new JCheckBox();
        m_label = new JLabel();
        // Relies on JPanel's default FlowLayout. The cast fails if that default layout changes.
        FlowLayout f = (FlowLayout)getLayout();
        f.setAlignment(FlowLayout.LEFT);
        // Zero horizontal gap puts the label directly against the check box.
        f.setHgap(0);
        // A vertical gap of -1 starts the row one pixel above the top. It also shrinks the
        // preferred height, which is the tallest child plus twice the gap: children 20 pixels tall
        // give 18.
        f.setVgap(-1);
        // Add order sets the check box on the left and the label on the right.
        add(m_checkbox);
        add(m_label);
    }

// -----------------------------------------------------------------------------
// Method: setText
// Description:
// Sets the value to be shown in the label.
// Parameters:
//  text - the new text.
// Return value:
// Notes:
// -----------------------------------------------------------------------------
    public void setText(String text) 
    {
        m_label.setText(text);
    }

// -----------------------------------------------------------------------------
// Method: setSelected
// Description:
// Sets whether the checkBox is select or unselected.
// Parameters:
//  selected - if TRUE, then the box is marked as selected; otherwise it is
//             marked as unselected.
// Return value:
// Notes:
// -----------------------------------------------------------------------------
    public void setSelected(boolean selected) 
    {
        m_checkbox.setSelected(selected);
    }

// -----------------------------------------------------------------------------
// Method: setIcon
// Description:
// Sets the icon for the label.
// Parameters:
//  icon - the new icon
// Return value:
// Notes:
// -----------------------------------------------------------------------------
    public void setIcon(Icon icon) 
    {
        m_label.setIcon(icon);
    }

// -----------------------------------------------------------------------------
// Method: setOpaque
// Description:
// Sets whether the opaque flag is true or false.
// Parameters:
//  flag - if true, the component is opaque; otherwise, it isn't.
// Return value:
// Notes:
// -----------------------------------------------------------------------------
        public void setOpaque(boolean flag){
        super.setOpaque(flag);
        // The superclass constructor can call these overridden setters before the fields are
        // assigned. The children are updated only once both exist.
        if((m_checkbox != null) && (m_label != null)){
            m_checkbox.setOpaque(flag);
            m_label.setOpaque(flag);
        }
    }

// -----------------------------------------------------------------------------
// Method: setToolTipText
// Description:
// Sets the tool tip text.
// Parameters:
//  text - the new tool tip text to display when the cursor 
//         lingers over the component (a null value turns off tool tips)
// Return value:
// Notes:
// -----------------------------------------------------------------------------
        public void setToolTipText(String text){
        // A null text turns tooltips off on the panel and on both children.
        super.setToolTipText(text);
        if((m_checkbox != null) && (m_label != null))
            {
            m_checkbox.setToolTipText(text);
            m_label.setToolTipText(text);
            }
    }

// -----------------------------------------------------------------------------
// Method: setFont
// Description:
// Sets the font for this component.
// Parameters:
//  f - the desired font for this component
// Return value:
// Notes:
// -----------------------------------------------------------------------------
        public void setFont(Font f){
        super.setFont(f);
        if((m_checkbox != null) && (m_label != null))
            {
            m_checkbox.setFont(f);
            m_label.setFont(f);
            }
    }

  
// -----------------------------------------------------------------------------
// Method: setForeground
// Description:
// Set foreground color.
// Parameters:
//  fg - desired foreground color
// Return value:
// Notes:
// 
// -----------------------------------------------------------------------------

        public void setForeground(Color fg){
        super.setForeground(fg);
        if((m_checkbox != null) && (m_label != null))
            {
            m_checkbox.setForeground(fg);
            m_label.setForeground(fg);
            }
    }


// -----------------------------------------------------------------------------
// Method: setBackground
// Description:
// Sets the background color.
// Parameters:
//  bg - desired background color
// Return value:
// Notes:
// 
// -----------------------------------------------------------------------------
        public void setBackground(Color bg){
        super.setBackground(bg);
        if((m_checkbox != null) && (m_label != null))
            {
            m_checkbox.setBackground(bg);
            m_label.setBackground(bg);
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
    /**
     * No initializers, so both fields stay null until the constructor body assigns them.
     */
    private JCheckBox m_checkbox;
    private JLabel m_label;
}
