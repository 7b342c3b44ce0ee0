/*
 * Renders a table cell as an opaque label showing an icon and tool tip taken from the table's
 * logical data elements rather than from the cell value. The table's name selects a table element
 * in the data definition cached from the renderer. The view row and column are mapped to model
 * indices to pick the row and cell elements, and the cell's image source is resolved to an icon.
 * Colours set from outside are remembered as the unselected colours, and the selection state picks
 * between those and the table's selection colours on each call.
 */
package com.ibm.aui.swing;

import com.ibm.aui.shared.CmDataElement;
import com.ibm.aui.shared.CmImageElement;
import com.ibm.aui.shared.CmRowElement;
import com.ibm.aui.shared.CmTableElement;
import com.ibm.ui.util.UtTrace;

import java.awt.Color;
import java.awt.Component;
import java.util.MissingResourceException;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.border.Border;
import javax.swing.table.TableCellRenderer;

class  SrImageTableCellRenderer extends JLabel implements TableCellRenderer
{

   private SrSwingDataDefinition m_sdd;
   private Border m_noFocusBorder;

   // We need to keep track of the foreground and background
   // colors we were constructed with, so we can restore them
   // if updateUI() resets them to null.
   private SrSwingRenderer m_renderer;
   private Color m_unselectedForeground;
   private Color m_unselectedBackground;


   /**************************************************************************
   *
   * Constructor.
   *
   **************************************************************************/

    public SrImageTableCellRenderer(int horizontalAlignment,
                           SrSwingRenderer renderer)
    {
      super();
      m_renderer = renderer;
      // Cached once here; every cell lookup by table name goes through this data definition.
      m_sdd = m_renderer.m_sdd;
      setOpaque( true );
      // One, two, one, two pixel padding is used for every cell, since hasFocus is never read.
      m_noFocusBorder = BorderFactory.createEmptyBorder(1,2,1,2);
      setBorder( m_noFocusBorder );
      setHorizontalAlignment( horizontalAlignment );
    }

    /**
     * Outside calls are stored as the unselected colour, while the renderer below calls super
     * directly so selection colours are never stored.
     */
    public void setForeground( Color c )
    {
        super.setForeground(c);
        m_unselectedForeground = c;
    }

    public void setBackground( Color c )
    {
        super.setBackground(c);
        m_unselectedBackground = c;
    }

    public void updateUI()
    {
        super.updateUI();
        // Clearing both stored colours makes unselected cells fall back to the table's own colours
        // until new ones are set.
        setForeground(null);
        setBackground(null);
    }

   /**************************************************************************
   *
   * Following method is specified to implement the
   * javax.swing.table.TableCellRenderer interface.
   *
   **************************************************************************/

     public Component getTableCellRendererComponent(JTable table,
                                                   Object value,
                                                   boolean isSelected,
                                                   boolean hasFocus,
                                                   int row,
                                                   int col)
     {

       String tableId = table.getName();
       // With no table name no element can be found, so the icon and tool tip stay as the previous
       // cell left them, because one label serves every cell.
       if (tableId != null)
       {
          CmTableElement tableElem = (CmTableElement)(m_sdd.getElement( tableId ));
          // The logical children are indexed by model row and column, not by the sorted view.
          row = table.convertRowIndexToModel( row );
          col = table.convertColumnIndexToModel( col );
          @SuppressWarnings("unchecked")
          CmRowElement rowElem = (CmRowElement)tableElem.getLogicalChildren().elementAt( row );
          @SuppressWarnings("unchecked")
          CmDataElement cellElem = (CmDataElement)rowElem.getLogicalChildren().elementAt( col );
          ImageIcon rtnImageIcon = null;
          try 
          {
             // The cast requires each cell element of this table to be an image element, or a
             // ClassCastException is thrown.
             rtnImageIcon = SrSystemResourceFinder.getImageResource( ((CmImageElement)cellElem).getSrc());
          }
          catch (MissingResourceException mre)
          {
             UtTrace.logError( mre.getMessage() );
             // A missing resource is logged and shown as the broken image, so painting continues.
             rtnImageIcon = new ImageIcon( AuimlConstants.BROKEN_IMAGE );
          }
          setIcon( rtnImageIcon );

          setToolTipText( cellElem.getHintText() );
       }

       if (isSelected)
       {
           super.setForeground(table.getSelectionForeground());
           super.setBackground(table.getSelectionBackground());
       }
       else
       {
           // A null stored colour, such as after updateUI, falls back to the table's foreground.
           super.setForeground((m_unselectedForeground != null) ?
                               m_unselectedForeground :
                               table.getForeground());
           super.setBackground((m_unselectedBackground != null) ?
                               m_unselectedBackground :
                               table.getBackground());
       }
       
       // The same label instance is returned for every cell and is reconfigured on each call.
       return this;
   }



   private static String getCopyright()
   {
      return "(C)Copyright Example Corp. 2000, 2001";
   }

} //End class SrImageTableCellRenderer
