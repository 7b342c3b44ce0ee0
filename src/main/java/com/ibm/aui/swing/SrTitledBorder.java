package com.ibm.aui.swing;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.UIManager;

/**
 * A subclass of TitledBorder that provides additional behavior such as
 * being able to set and get the visible and enabled states
 */
class SrTitledBorder extends javax.swing.border.TitledBorder {

  /**
   * flag that indicates if this border is visible or not.  If !isVisible()
   * then paintBorder is a no-op
   */
  private boolean m_bVisible = true;

  /**
   * flag that indicates if this border is enabled or not
   */
  private boolean m_bEnabled = true;

  /**
   * Creates a titled border with the specified border object, title, border
   * title justification, title position and title font
   */
  public SrTitledBorder(javax.swing.border.Border border,
                     java.lang.String title,
                     int titleJustification,
                     int titlePosition,
                     java.awt.Font titleFont) {
    super(border, title, titleJustification, titlePosition, titleFont);
  }

  /**  Overriden to return 0,0,0,0
   *   @param c The component for which this border is being asked to return the insets.
   *            In our case we dont care about this.
   *   @param insets a reusable object that is filled in and returned from this method
   */
  public Insets getBorderInsets(Component c, Insets insets) {
    // All four sides are zeroed and the passed-in object is filled and returned, so this border
    // reserves no room around the component whatever the title, font or position.
    insets.top = 0;
    insets.left = 0;
    insets.bottom = 0;
    insets.right = 0;
    return insets;
  }

  /**
   * Sets the visibility of this border.  When the border is not visible it
   * does not <B>draw itself</B>
   * from here on in, however it will still occupy space with respect to layout
   */
  public void setVisible(boolean bVisible) {
     // Only the flag changes here; nothing is repainted, so the change shows at the component's
     // next paint.
     m_bVisible = bVisible;
  }//setVisible

  /**
   * @return  true if the border is visible or not
   */
  public boolean isVisible() {
     return m_bVisible;
  }//isVisible



  /**
   * Sets the enabled state of this border.  When the border is enabled, its
   * title is set to the label foreground color.  When the border is disabled
   * its title is set to the text field inactive foreground color.
   * It does not (or cannot) do anything to change the contents of the border,
   * as this is considered to be the responsibility of the parent container
   * or of the individual components that make up the contents of the contents
   * of the area the border is around.
   */
  public void setEnabled(boolean bEnabled) {
    // The colour is read from the current look and feel at call time, so a later look-and-feel
    // switch is not picked up until setEnabled is called again. A missing key gives null, which is
    // passed on as the title colour.
    setTitleColor(UIManager.getColor(bEnabled ? "Label.foreground"
                                              : "TextField.inactiveForeground"));
    m_bEnabled = bEnabled;
  }//setEnabled

  /**
   * Indicates if this border is enabled or not.
   * @return  true if the border is enabled, false if it isn't
   */
  public boolean isEnabled() {
    return m_bEnabled;
  }//isEnabled

  /**
   * paintBorder overriden.  If this border is visible (see isVisible)
   * then this method does its job, if the border is not visible then this
   * method takes no action.  Either way the border occupies a space for layout
   * purposes just as it would if this method were called on the base class
   * every time you paint the border, the method checks to see if the border
   * is marked as visible.  If so, it does its job - paint, if not
   * it does nothing
   * @param     c the component for which this border is being painted
   * @param     g the paint graphics
   * @param     x the x coordinate of the upper left corner of the border
   * @param     y the y coordinate of the upper left corner of the border
   * @param     w the width of the border
   * @param     h the height of the border
   */
  public void paintBorder(Component c,Graphics g,int x,int y,int w,int h) {
    // Only drawing is skipped; the insets, and so the layout, are the same whether or not the
    // border is visible.
    if (isVisible()) {
      super.paintBorder(c,g,x,y,w,h);
    }
  }//paintBorder

  private static String getCopyright() {
    return "(C)Copyright Example Corp. 2000, 2001";
  }

}//class SrTitledBorder
