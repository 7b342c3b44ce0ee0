package com.ibm.aui.swing;

/**********************************************************************************
*
* The SrItemDesciptor describes a line item in a menu.  It can be rendered
* as a menu item or button etc (any object the implements Containable).
*
**********************************************************************************/

public class SrItemDescriptor
extends SrAbstractDescriptor
{

   /**
    * Null unless a constructor or setImageSrc supplies it. Nothing here checks the value, so
    * readers must allow null.
    */
   private String m_imageURI;
   /**
    * No constructor of this class takes hint text. It stays null until setHintText is called.
    */
   private String m_hintText = null;


// SrItemDescriptor()                   X
/**********************************************************************
*
* Creates an empty descriptor.
*
**********************************************************************/
   public  SrItemDescriptor()
   {
      // Image source and hint text both stay null with this form.
      super();
   }

// SrItemDescriptor( String, String )   X
/**********************************************************************
*
* Creates a descriptor with an id and text.
*
**********************************************************************/
   public SrItemDescriptor( String id,
                            String text )
   {
      super( id, text );
   }

// SrItemDescriptor( String, String, String )   X
/**********************************************************************
*
* Creates a descriptor with an id, text and image.
*
**********************************************************************/
   public SrItemDescriptor( String id,
                            String text,
                            String imageURI )
   {
      super( id, text );
      m_imageURI = imageURI;
   }


// SrItemDescriptor( String, String, SrHandlerTask[] )  X
/**********************************************************************
*
* Creates a descriptor with an id, text and handler tasks.
*
**********************************************************************/
   public SrItemDescriptor( String id,
                            String text,
                            SrHandlerTask[] taskLinks )
   {
      // The image source stays null with this form.
      super( id, text, taskLinks );
   }

// SrItemDescriptor( String, String, String, SrHandlerTask[] ) X
/**********************************************************************
*
* Creates a descriptor with an id, text, image and handler tasks.
*
**********************************************************************/
   public SrItemDescriptor( String id,
                            String text,
                            String imageURI,
                            SrHandlerTask[] taskLinks )
   {
      super( id, text, taskLinks );
      m_imageURI = imageURI;
   }

   /**************************************************************
   *
   * Returns the image source.
   *
   **************************************************************/
   public String getImageSrc()
   {
      return m_imageURI;
   }

   /**************************************************************
   *
   * Sets the image source.
   *
   **************************************************************/
   public void setImageSrc( String imageURI )
   {
      m_imageURI = imageURI;
   }


   /**************************************************************
   *
   * SR:  Need this method to return the hint text.
   *
   **************************************************************/
   public String getHintText()
   {
      // Returns null when no hint text was set.
      return m_hintText;
   }


   /**************************************************************
   *
   * SR:  Need this method to set the hint text.
   *
   **************************************************************/
   public void setHintText( String hintText )
   {
      m_hintText = hintText;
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
