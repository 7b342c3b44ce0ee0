package com.ibm.aui.swing;

import com.ibm.aui.shared.CmDataElement;
import com.ibm.ui.util.UtTrace;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.util.MissingResourceException;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.tree.TreeCellRenderer;

/**
 * The <B>SrTreeRenderer</B> is responsible
 * for drawing the tree cells.  It paints the selection
 * background behind the text only and draws a focus
 * rectangle around the cell that has focus.
 */
class SrTreeRenderer extends JLabel implements TreeCellRenderer {

  /**
   * Indicates whether the node is selected or not.
   */
  private boolean m_bSelected;

  /**
   * Indicates whether the cell has focus.
   */
  private boolean m_bHasFocus;

  /**
   * A reference to the JTree in which we're rendering
   */
  private  JTree    m_tree;

  /**
   * List of broken images to prevent trace fillup
   */
  private  Vector   m_errorList = new Vector();

  /**
   * Constructor for the SrTreeRenderer class.
   */
  public SrTreeRenderer(JTree tree) {
    // The background in paint comes from this tree, while font, tooltip and fallback text come
    // from the tree passed to each call, so one instance should serve one tree.
    m_tree = tree;
  }

  /**
   * Implements TreeCellRenderer
   * Configures the renderer based on the passed-in components.
   * For a node with no label we show the image, for a
   * node with a label (but no image) we show the label and for a
   * node wth both we show both
   */
  public Component getTreeCellRendererComponent(JTree tree,
                                                Object value,
                                                boolean selected,
                                                boolean expanded,
                                                boolean leaf,
                                                int row,
                                                boolean hasFocus) {

     String sText=null,sImageLoc=null;
     Icon ii = null;

      // The nodes in the tree should all be panel tree nodes
      if (value instanceof SrPanelTreeNode) {
         SrPanelTreeNode node=(SrPanelTreeNode)value;
         SrNodeDescriptorSw nd=(SrNodeDescriptorSw)node.getUserObject();


         // The expanded title applies only to an expanded non-leaf node; a null expanded title
         // falls back to the plain title below.
         if (!leaf && expanded) {
            sText=nd.getExpandedTitle();
          }//if

         if (sText==null)
            sText=nd.getTitle();

         if (!leaf && expanded)
            sImageLoc=nd.getExpandedImageFile();
         else
            sImageLoc=nd.getImageFile();

         if (sImageLoc != null) { //got an image

            try {
               ii=SrSystemResourceFinder.getImageResource(sImageLoc);
            } catch (MissingResourceException mre) {
              // Each missing image location is logged only once per renderer; repeat failures just
              // get the broken-image icon. The list gains one entry per distinct failing location
              // and is never cleared.
              if (!m_errorList.contains(sImageLoc)) {
                UtTrace.logError(mre.getMessage());
                m_errorList.addElement(sImageLoc);
              }
              ii=new ImageIcon(AuimlConstants.BROKEN_IMAGE);
            }//catch
         }//if
         //This sets the tooltip to the hint text of the element.  If there isn't any hint text we fil back to the default of the tree
        if (((CmDataElement)node.m_dataElement).getHintText() != null) {
           setToolTipText(((CmDataElement)node.m_dataElement).getHintText());
        } else {
          setToolTipText(tree.getToolTipText());
        }
      }//if

      else { //value is not instanceof SrPanelTreeNode
          sText=tree.convertValueToText(value,
                                       selected,
                                       expanded,
                                       leaf,
                                       row,
                                       hasFocus);
          setToolTipText(tree.getToolTipText());
      }//else


      /* If ii is null it means we didn't come up with an image from the
       * tree node descriptor.
       * If the tree node is a leaf (well has no children) we will use our "leaf"
       * picture to display in the tree, otherwise  we show the open and closed
       * folders (UIManager.getIcon("Tree.closedIcon") etc) to align with the
       * look and feel of other laf's that dont provide images.
       */
      if (ii == null) {
        // This is reached only when the descriptor named no image; a failed load already holds the
        // broken-image icon and keeps it.
        if (leaf) {
          ii = UIManager.getIcon("Tree.leafIcon");
        } else if (expanded) {
          ii = UIManager.getIcon("Tree.openIcon");
        } else {
          ii = UIManager.getIcon("Tree.closedIcon");
        }
      }


      //Set the icon and text.
      setIcon(ii);

      setFont(tree.getFont());

      setText(sText);

      // Kept for paint, which runs after this method returns and has no other way to learn the
      // row's state.
      m_bSelected = selected;
      m_bHasFocus = hasFocus;

      return this;
  }//getTreeCellRendererComponent


  /* We need override the default paint so that we can paint the background of the text
     in the node differently. */
  public void paint(java.awt.Graphics g)   {
    Icon ii = getIcon();
    // Both icon and text are needed to leave the icon unfilled; an icon with no text gets the
    // whole cell filled.
    boolean bRenderIcon=(ii!=null) && (getText()!=null);

    Color bc = null;
    if (m_bSelected) {
      bc = UIManager.getColor("Tree.selectionBackground");
      // The foreground is changed during paint, so a colour set from outside is overwritten on
      // every paint.
      setForeground(UIManager.getColor("Tree.selectionForeground"));
    } else {
      bc = m_tree.getBackground();
      setForeground(UIManager.getColor("Tree.textForeground"));
    }

    g.setColor(bc);
    if (bRenderIcon) {
      // key space of goodness is the gap between the icon and text
      int iXofText = ii.getIconWidth() + getIconTextGap();

      // here I am going to fill the text only
      // making the background color of the "icon" transparent
      // The fill starts past the icon and gap and stops one pixel short of the right and bottom
      // edges, e.g. icon 16, gap 4, width 100, height 20 gives a fill at x=20 of 79 by 19.
      int dx = getWidth() - 1 - iXofText;
      int dy = getHeight() - 1;

      g.fillRect(iXofText, 0, dx, dy);
    } else {
      // no icon or no text; fill the whole cell
      g.fillRect(0, 0, getWidth() - 1, getHeight() - 1);
    }
    // The focus rectangle is drawn before super.paint, so icon and text are drawn over it; it
    // shows whether or not the row is selected.
    if (m_bHasFocus) {
       g.setColor(UIManager.getColor("Tree.selectionBorderColor"));
       g.drawRect(0, 0, getWidth() - 1, getHeight() - 1);
    }

    // Force the paint of the super so the icon and text are drawn
    // over the background.
    super.paint(g);

  }//paint

  private static String getCopyright() {
    return "(C)Copyright Example Corp. 2000, 2001";
  }

}//SrTreeRenderer
