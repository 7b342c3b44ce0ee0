package com.ibm.aui.swing;

import com.ibm.ui.util.UtTrace;

import java.awt.Component;
import java.util.MissingResourceException;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

//-----------------------------------------------------
/**
 * SrTableItemCellRenderer class: renders table item descriptors
 * with their title, image and hint text.
 */
public class SrTableItemCellRenderer extends DefaultTableCellRenderer
{
  /**
   * Image paths already logged by this renderer, so a missing image is logged once per renderer
   * rather than on every repaint.
   */
  private Vector m_errorList = new Vector();

  // because we're never sure what has been set to be the default.
  private static int dftHTextPosition;  // LEFT|CENTER|RIGHT
  private static int dftVTextPosition;  // TOP|BOTTOM|CENTER

  /**
   * Records the label's default text positions before any cell changes them. The fields are
   * static, so each new renderer records them again for all instances.
   */
  public SrTableItemCellRenderer()
  {
    super();

    // get the default text positions of this renderer (a JLabel)...
    dftHTextPosition = getHorizontalTextPosition();
    dftVTextPosition = getVerticalTextPosition();
  }

  /**
   * Only SrItemDescriptorSw values are rendered; for other values
   * the label is returned unchanged.
   */
  public Component getTableCellRendererComponent
  ( JTable table, Object value,
    boolean isSelected, boolean hasFocus, int row, int column )
  {
    if ( value instanceof SrItemDescriptorSw )
    {
      ImageIcon icon = null;

      // set the label's positions from the values we got at instantiation time.
      int horizontal = dftHTextPosition;
      int vertical = dftVTextPosition;

      SrItemDescriptorSw item = (SrItemDescriptorSw)value;

      // get the image if it exists...
      String gifFile = item.getImageFile();
      if ( gifFile != null )
      {
        try
        {
          icon = SrSystemResourceFinder.getImageResource( gifFile );
        }
        catch( MissingResourceException mre )
        {
          icon = null;
          if (!m_errorList.contains( gifFile ) )
          {
            UtTrace.logError( mre.getMessage() );
            m_errorList.addElement( gifFile );
          }

          // A failed lookup shows the broken-image icon, so icon is never null after this catch.
          icon = new ImageIcon( AuimlConstants.BROKEN_IMAGE );
        }

        // set the label's positions from the values in the item object!
        // get the text alignment...
        if ( icon != null )
        {
          int horiz = item.getHorizontalIconPosition();
          int vert = item.getVerticalIconPosition();

          // Text goes on the side opposite the icon: an icon on the LEFT puts the text on the
          // RIGHT.
          if ( horiz == SwingConstants.LEFT )
            horizontal = SwingConstants.RIGHT;
          else if ( horiz == SwingConstants.RIGHT )
            horizontal = SwingConstants.LEFT;
          else if ( horiz == SwingConstants.CENTER )
            horizontal = SwingConstants.CENTER;
          // otherwise keep the default

          if ( horiz == SwingConstants.CENTER )
          {
            if ( vert == SwingConstants.TOP )
              vertical = SwingConstants.BOTTOM;
            else if ( vert == SwingConstants.BOTTOM )
              vertical = SwingConstants.TOP;
            else
              vertical = vert;
          }
          else
          {
            vertical = vert;
          }
        }
      }

      this.setText( item.getTitle() );
      this.setIcon( icon );
      this.setHorizontalTextPosition( horizontal );
      this.setVerticalTextPosition( vertical );
      this.setToolTipText( item.getHintText() );

      // pad the cell contents:
      // <code>createEmptyBorder( top, left, bottom, right )</code>
      setBorder( BorderFactory.createEmptyBorder( 1, 4, 1, 3 ));

      if ( isSelected )
      {
        setForeground( table.getSelectionForeground() );
        setBackground( table.getSelectionBackground() );
      }
      else
      {
        // use the default colours
        setForeground( null );
        setBackground( null );
      }
    }

    return this;
  }

  //------------------------------------------------------------------------------------------------------------------
  private static String getCopyright()
  {
    return "(C)Copyright IBM Corp. 2000, 2001";
  }
}
