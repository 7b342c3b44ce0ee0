package com.ibm.aui.swing;

import javax.swing.SwingConstants;

/**********************************************************************************
*
* The SrItemDesciptor describes a line item in a menu.  It can be rendered
* as a menu item or button etc (any object the implements Containable).
*
**********************************************************************************/

public class SrItemDescriptorSw
extends SrItemDescriptor
implements SwingConstants
{

   /**
    * Written only by the image-file constructors. getImageFile and setImageFile work on the base
    * class image source instead.
    */
   private String m_imageFile;
   /**
    * The label's horizontal position relative to the image.
    */
   private int m_iconPosition;

   /**
    * The label's vertical position relative to the image.
    */
   private int m_vIconPosition;

// SrItemDescriptorSw()                X
/**********************************************************************
*
* Creates an empty descriptor.
*
**********************************************************************/
   public  SrItemDescriptorSw()
   {
      super();
      // Text to the left of the icon, centered vertically, is the default for every constructor
      // except the one that takes positions.
      m_iconPosition = LEFT;
      m_vIconPosition = SwingConstants.CENTER;
   }

// SrItemDescriptorSw( String, String ) X;
/**********************************************************************
*
* Creates a descriptor with an id and text.
*
**********************************************************************/
   public SrItemDescriptorSw( String id,
                              String text )
   {
      super( id, text );
      m_iconPosition = LEFT;
      m_vIconPosition = SwingConstants.CENTER;
   }

// SrItemDescriptorSw( String, String, String, String)   X
/**********************************************************************
*
* Creates a descriptor with an id, text, image file and hint text.
*
**********************************************************************/
   public SrItemDescriptorSw( String id,
                              String text,
                              String imageFile,
                              String hintText  )
   {
      // The image file also becomes the base class image source, which is what getImageFile
      // returns.
      super( id, text, imageFile );
      m_imageFile = imageFile;
      // Hint text is set through the base class after construction, because its constructors take
      // none.
      super.setHintText( hintText );
      m_iconPosition = LEFT;
      m_vIconPosition = SwingConstants.CENTER;
   }


// SrItemDescriptorSw( String, String, String, int, int, String)   X
/**********************************************************************
* Set the icon position and the vertical position.
**********************************************************************/
   public SrItemDescriptorSw( String id,
                              String text,
                              String imageFile,
                              int iconPosition,
                              int vIconPosition,
                              String hintText  )
   {
      // Both positions are stored as given with no range check. The other constructors use
      // SwingConstants values.
      super( id, text, imageFile );
      m_imageFile = imageFile;
      m_iconPosition = iconPosition;
      m_vIconPosition = vIconPosition;
      super.setHintText( hintText );
   }


   /**************************************************************
   *
   * SR:  Need these methods to access the imageFile.
   *
   **************************************************************/
   public String getImageFile()
   {
      // An image set through setImageSrc shows up here too, because both read the same base value.
      return super.getImageSrc();
   }

   public void setImageFile( String imageFile )
   {
      super.setImageSrc( imageFile );
   }

   /**************************************************************
   *
   * SR:  Need this method to access the hint text.
   *
   **************************************************************/
   public String getHintText()
   {
      return super.getHintText();
   }

   /**************************************************************
   *
   * SR:  Need this method to access the hint text.
   *
   **************************************************************/
   public void setHintText( String hintText )
   {
      super.setHintText( hintText );
   }


   /**************************************************************
   *
   * a property of an image label in a JButton and
   * tells where to find the icon.
   * 
   **************************************************************/
   public int getHorizontalIconPosition(){
      return m_iconPosition;
   }
   
   /**
    * Accepts any int, with no check.
    */
   public void setHorizontalIconPosition(int where){
      m_iconPosition = where;
   }

   /**************************************************************
   *
   * a property of an image label in a JButton and
   * tells where to find the icon.
   * 
   **************************************************************/
   public int getVerticalIconPosition(){
      return m_vIconPosition;
   }
   
   public void setVerticalIconPosition(int where){
      m_vIconPosition = where;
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
//End of class
}
